/*
 * Stores chat profiles and their messages in a local SQLite database with two tables, profiles and
 * chats, linked by chats.PID holding a profile's ID. getInstance hands out one shared helper, and
 * each method opens the database, runs one query or write, and in most cases closes it again.
 * Reads turn rows into ChatsResult or MsgResult objects or string maps by column position, so the
 * column order in onCreate must match every cursor index used below. Deleting a profile also
 * removes its messages, and getAllProfile sorts profiles by their latest message time.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.ChatsResult;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;

public class Database extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Database instance;
    // If you change the database schema, you must increment the database VERSION
    private static final int DATABASE_VERSION = 3;
    /**
     * File name of the database; a different name starts an empty database rather than upgrading
     * the existing one.
     */
    private static final String DATABASE_NAME = "sqlite_db_3";
    // CHATS
    private static final String CHAT_TABLE_NAME = "chats";
    /**
     * Chats columns; readers also rely on their position: ID 0, PID 1, Type 2, Message 3, Photo 4,
     * Record 5, toFrom 6, SentTime 7, Status 8.
     */
    private static String CHAT_ID = "ID";
    private static String CHAT_PROFILE_ID = "PID";
    private static String CHAT_TYPE = "Type";
    private static String CHAT_MESSAGE = "Message";
    private static String CHAT_PHOTO = "Photo";
    private static String CHAT_RECORD = "Record";
    private static String CHAT_FROM = "toFrom";
    private static String CHAT_TIME = "SentTime";
    private static String CHAT_STATUS = "Status";
    // Profiles
    private static final String PROFILE_TABLE_NAME = "profiles";
    /**
     * Profile columns in table order: ID 0, Name 1, Photo 2, isOnline 3, isTyping 4, isRead 5,
     * Status 6, ConcvDate 7.
     */
    private static String PROFILE_ID = "ID";
    private static String PROFILE_NAME = "Name";
    private static String PROFILE_PHOTO = "Photo";
    private static String PROFILE_ONLINE = "isOnline";
    private static String PROFILE_TYPING = "isTyping";
    private static String PROFILE_ISREAD = "isRead";
    private static String PROFILE_STATUS = "Status";
    private static String PROFILE_CONSV_DATE = "ConcvDate";

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
     }

    /**
     * synchronized so two threads calling at once cannot each create a helper; later calls ignore
     * their context and return the first instance.
     */
    public static synchronized Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database(context);
            return instance;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing IDs after deletes, so an ID passed around in
        // extras cannot come to point at a newer profile.
        String CREATE_PROFILE_TABLE = "CREATE TABLE " + PROFILE_TABLE_NAME + "("
                + PROFILE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + PROFILE_NAME + " TEXT,"
                + PROFILE_PHOTO + " TEXT," + PROFILE_ONLINE + " INTEGER,"
                + PROFILE_TYPING + " INTEGER,"
                + PROFILE_ISREAD + " INTEGER,"
                + PROFILE_STATUS + " TEXT,"
                + PROFILE_CONSV_DATE + " TEXT" + ")";

        // SentTime is TEXT, so the ORDER BY and max() over it below compare strings character by
        // character; times sort in time order only in a format where that holds.
        String CREATE_CHAT_TABLE = "CREATE TABLE " + CHAT_TABLE_NAME + "("
                + CHAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CHAT_PROFILE_ID + " INTEGER,"
                + CHAT_TYPE + " INTEGER,"
                + CHAT_MESSAGE + " TEXT,"
                + CHAT_PHOTO + " TEXT,"
                + CHAT_RECORD + " TEXT,"
                + CHAT_FROM + " INTEGER,"
                + CHAT_TIME + " TEXT,"
                + CHAT_STATUS + " INTEGER" + ")";

        // Runs only when the database file does not yet exist.
        String create_tables[] = {CREATE_PROFILE_TABLE, CREATE_CHAT_TABLE};
        for (String temp_table : create_tables)
            db.execSQL(temp_table);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public void deleteMessage(int Message_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CHAT_TABLE_NAME, CHAT_ID + " = ?",
                new String[]{String.valueOf(Message_ID)});
        db.close();
    }

    /**
     * Removes the profile, then every message whose PID matches, so no chat rows are left under
     * that ID.
     */
    public void deleteProfile(int Profile_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PROFILE_TABLE_NAME, PROFILE_ID + " = ?",
                new String[]{String.valueOf(Profile_ID)});

        db.delete(CHAT_TABLE_NAME, CHAT_PROFILE_ID + " = ?",
                new String[]{String.valueOf(Profile_ID)});
        db.close();
    }


    /**
     * Inserts a new profile with isRead fixed at 0; the assigned ID is not returned, so callers
     * find it by reading the profiles again.
     */
    public void createChat(String Name,
                           String profilePhoto,
                           int isOnline,
                           int isTyping,
                           String status,
                           String consvDate) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PROFILE_NAME, Name);
        values.put(PROFILE_PHOTO, profilePhoto);
        values.put(PROFILE_ONLINE, isOnline);
        values.put(PROFILE_TYPING, isTyping);
        values.put(PROFILE_ISREAD, 0);
        values.put(PROFILE_STATUS, status);
        values.put(PROFILE_CONSV_DATE, consvDate);

        db.insert(PROFILE_TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Appends one message under profileID; the message object's own ID is not written, so the
     * database assigns it.
     */
    public void createMessage(int profileID, MsgResult msgResult) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CHAT_PROFILE_ID, profileID);
        values.put(CHAT_TYPE, msgResult.getChatType());
        values.put(CHAT_MESSAGE, msgResult.getMessage());
        values.put(CHAT_PHOTO, msgResult.getPhoto());
        values.put(CHAT_RECORD, msgResult.getRecord());
        values.put(CHAT_FROM, msgResult.getFrom());
        values.put(CHAT_TIME, msgResult.getTime());
        values.put(CHAT_STATUS, msgResult.getStatus());
        db.insert(CHAT_TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Returns the profile as a map keyed by column name, or an empty map when no row has this id;
     * numeric columns come back as strings.
     */
    public HashMap<String, String> getProfile(int id) {
        HashMap<String, String> profile = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM " + PROFILE_TABLE_NAME + " WHERE " + PROFILE_ID + "=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            profile.put(PROFILE_NAME, cursor.getString(1));
            profile.put(PROFILE_PHOTO, cursor.getString(2));
            profile.put(PROFILE_ONLINE, cursor.getString(3));
            profile.put(PROFILE_TYPING, cursor.getString(4));
            // column 5 holds isRead
            profile.put(PROFILE_STATUS, cursor.getString(6));
            profile.put(PROFILE_CONSV_DATE, cursor.getString(7));
        }
        cursor.close();
        db.close();
        return profile;
    }

    /**
     * Reads one profile's ConcvDate; the profile must exist, since the value is read from the
     * first row without checking the count.
     */
    public String getConsvDate(int id) {
        String selectQuery = "SELECT " + PROFILE_CONSV_DATE + " FROM " + PROFILE_TABLE_NAME + " WHERE " + PROFILE_ID + "=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        String result = cursor.getString(0);
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Overwrites ConcvDate for one profile; nothing changes if the id matches no row.
     */
    public void setConsvDate(int id, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PROFILE_CONSV_DATE, date);
        db.update(PROFILE_TABLE_NAME, values, PROFILE_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Writes isRead for one profile; Chats flips it between 0 and 1 on a long press.
     */
    public void setUnReadProfile(int id, int value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PROFILE_ISREAD, value);
        db.update(PROFILE_TABLE_NAME, values, PROFILE_ID + " = ?",
                new String[]{String.valueOf(id)});
    }


    /**
     * Map form of one message keyed by column name, empty when the id matches no row; all values
     * stay strings.
     */
    public HashMap<String, String> getMessage(int id) {
        HashMap<String, String> message = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM " + CHAT_TABLE_NAME + " WHERE " + CHAT_ID + "=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            message.put(CHAT_PROFILE_ID, cursor.getString(1));
            message.put(CHAT_TYPE, cursor.getString(2));
            message.put(CHAT_MESSAGE, cursor.getString(3));
            message.put(CHAT_PHOTO, cursor.getString(4));
            message.put(CHAT_RECORD, cursor.getString(5));
            message.put(CHAT_FROM, cursor.getString(6));
            message.put(CHAT_TIME, cursor.getString(7));
            message.put(CHAT_STATUS, cursor.getString(8));
        }
        cursor.close();
        db.close();
        // return message
        return message;
    }

    /**
     * Same row as getMessage but as a MsgResult; ID is the primary key, so the loop sees at most
     * one row, and null is returned when none matches.
     */
    public MsgResult getMessages(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        MsgResult message = null;
        String selectQuery = "SELECT * FROM " + CHAT_TABLE_NAME + " WHERE " + CHAT_ID + "=" + id;
         Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 1 (PID) is not passed on; numeric columns go through Integer.valueOf on
                // their string form.
                message = new MsgResult(Integer.valueOf(cursor.getString(0)), Integer.valueOf(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), Integer.valueOf(cursor.getString(6)), cursor.getString(7), Integer.valueOf(cursor.getString(8)));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return message;
    }
    /**
     * Returns one profile's messages, oldest first by SentTime, with ID breaking ties. Index 0 is
     * always a zero-filled placeholder, so real messages start at index 1 and a chat with no
     * messages yields a list of size 1.
     */
    public List<MsgResult> getAllMessages(int id) {
        List<MsgResult> msgList = new ArrayList<MsgResult>();
        MsgResult msgDummyResult=new MsgResult(0, 0, "", "", "",
                0, "", 0);
        msgList.add(msgDummyResult);
        String selectQuery = "SELECT * FROM " + CHAT_TABLE_NAME + " WHERE " + CHAT_PROFILE_ID + "=" + id + " ORDER BY " + CHAT_TIME + " ASC, " + CHAT_ID + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MsgResult message = new MsgResult(Integer.valueOf(cursor.getString(0)),
                        Integer.valueOf(cursor.getString(2)),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        Integer.valueOf(cursor.getString(6)),
                        cursor.getString(7),
                        Integer.valueOf(cursor.getString(8)));
                msgList.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return msgList;
    }

    /**
     * Every profile, newest conversation first. A profile with no messages gets a NULL ord, which
     * SQLite sorts last under DESC; e.g. profiles whose latest messages are at 10:05 and 09:30
     * come in that order, then any profile without messages.
     */
    public List<ChatsResult> getAllProfile() {
        List<ChatsResult> profileArrayList = new ArrayList<ChatsResult>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Profiles ordered by the time of their latest message
        String selectQuery = "SELECT * FROM ( SELECT p.*, ( SELECT max(" + CHAT_TIME + ") FROM " + CHAT_TABLE_NAME + " c WHERE c." + CHAT_PROFILE_ID + " = p." + PROFILE_ID + " ) as ord FROM " + PROFILE_TABLE_NAME + " p ) ORDER BY ord DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Reads columns 0 to 6 only; ConcvDate and the extra ord column are left out of
                // ChatsResult.
                ChatsResult profile = new ChatsResult(Integer.valueOf(cursor.getString(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        Integer.valueOf(cursor.getString(3)),
                        Integer.valueOf(cursor.getString(4)),
                        Integer.valueOf(cursor.getString(5)),
                        cursor.getString(6));
                profileArrayList.add(profile);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return profileArrayList;
    }


    /**
     * Picks the highest ID, so this is the most recently inserted message rather than the latest
     * SentTime; null when the profile has none.
     */
    public MsgResult getLastMessage(int profileNo) {
        MsgResult message = null;
        String selectQuery = "SELECT * FROM " + CHAT_TABLE_NAME + " WHERE " + CHAT_PROFILE_ID + "=" + profileNo + " ORDER BY " + CHAT_ID + " DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            message = new MsgResult(Integer.valueOf(cursor.getString(0)), Integer.valueOf(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), Integer.valueOf(cursor.getString(6)), cursor.getString(7), Integer.valueOf(cursor.getString(8)));
        }
        cursor.close();
        db.close();
        return message;
    }

    /**
     * Rewrites every editable profile column except isRead, which keeps its value.
     */
    public void profileUpdate(int Profile_ID,
                              String Name,
                              String profilePhoto,
                              int isOnline, int isTyping,
                              String status,
                              String consvDate) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PROFILE_NAME, Name);
        values.put(PROFILE_PHOTO, profilePhoto);
        values.put(PROFILE_ONLINE, isOnline);
        values.put(PROFILE_TYPING, isTyping);
        values.put(PROFILE_STATUS, status);
        values.put(PROFILE_CONSV_DATE, consvDate);

        db.update(PROFILE_TABLE_NAME, values, PROFILE_ID + " = ?",
                new String[]{String.valueOf(Profile_ID)});
    }

    /**
     * Rewrites all message columns except ID and PID; returns the number of rows changed, 1 when
     * msgID exists and 0 otherwise.
     */
    public int messageUpdate(int msgID, int chatType, String message, String photo, String record, int from, String time, int status) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CHAT_TYPE, chatType);
        values.put(CHAT_MESSAGE, message);
        values.put(CHAT_PHOTO, photo);
        values.put(CHAT_RECORD, record);
        values.put(CHAT_FROM, from);
        values.put(CHAT_TIME, time);
        values.put(CHAT_STATUS, status);

        // updating row
        return db.update(CHAT_TABLE_NAME, values, CHAT_ID + " = ?",
                new String[]{String.valueOf(msgID)});
    }

    /**
     * Counts profiles by loading every row and taking the cursor's count.
     */
    public int getRowCount() {
        String countQuery = "SELECT  * FROM " + PROFILE_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int total = cursor.getCount();
        db.close();
        cursor.close();
        return total;
    }

    /**
     * Clears only the profiles table; rows in chats are kept.
     */
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(PROFILE_TABLE_NAME, null, null);
        db.close();
    }
}
