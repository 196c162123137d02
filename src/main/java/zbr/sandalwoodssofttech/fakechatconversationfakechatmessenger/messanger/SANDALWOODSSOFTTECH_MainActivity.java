/*
 * Runs the home screen: it reads every chat row from the local SQLite file FakeChatDB.db, builds
 * one list of items (a search header, a status strip, then one entry per chat, newest first) and
 * shows it through the inner adapter. onCreate wires the popups, profile picture and permission
 * banner, and onStart rebuilds the list whenever the static dataChange flag is set, then advances
 * a step-by-step guide whose progress is kept in the FakeChatPref preferences. Screens started
 * from here report back through onActivityResult, matched by request code (1 new chat, 2 picked
 * contact, 3 gallery picture, 7 settings), and most of those results write to the database and
 * call getSetData again. Long presses on a row edit or delete the same database rows that
 * getSetData reads.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

/**
 * Holds the list data in public fields that the inner adapter reads and changes directly, so the
 * list and the adapter must always be rebuilt together by getSetData.
 */
public class SANDALWOODSSOFTTECH_MainActivity extends AppCompatActivity {
    /**
     * Banner made visible when a permission is denied with no rationale left to show; tapping it
     * opens this app's settings page.
     */
    private TextView permText;
    /**
     * myImg opens the gallery and shows the profile picture, addContImg opens the create popup,
     * and shareImg opens the share popup; the guide steps 1 to 3 also point at these three views.
     */
    private ImageView myImg,addContImg,shareImg;
    /**
     * Assigned inside getSetData rather than onCreate, so loadShowCaseF step 4 only works after at
     * least one reload has run.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced by a new MyAdapter on every getSetData call instead of being notified of changes.
     */
    public RecyclerView.Adapter mAdapter;
    /**
     * Position 0 is always the search header and position 1 the status strip, so chats start at
     * position 2.
     */
    public List<MsgType> mRecyclerViewItems = new ArrayList<MsgType>();
    /**
     * Starts with one lead item, followed by one entry for each personal chat whose latest message
     * has a sender or receiver text.
     */
    public List<MsgType> mStatusItems = new ArrayList<MsgType>();
    public EasyPopup customPopup, customSharePopup;
    /**
     * Reports the most severe trim level before running the normal low-memory handling.
     */
    @Override
    public void onLowMemory() {
        this.onTrimMemory(TRIM_MEMORY_COMPLETE);
        super.onLowMemory();
    }
    /**
     * Static, so the value outlives this instance; set to true by onCreate and by any row tap that
     * opens a chat, so the next onStart reloads the list and then clears the flag.
     */
    static boolean dataChange = true;
    /**
     * Set to 1 when a row opens a chat and reset to 0 on every onStart.
     */
    public int resumeType = 0;
    /**
     * Non-null only while a guide highlight is on screen; the onDismiss callback clears it, which
     * lets the next onStart show the next step.
     */
    public GuideView guideView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_main);
        customPopupF();
        customSharePopupF();
        myImgF();

        // Runtime permission checks exist only from API 23; on older versions the permissions are
        // granted at install and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String [] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_CONTACTS};
            if(checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED){
                // Both permissions are requested together, even when only one is missing, with the
                // same code 7 that onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this,permissions,7);
            }
        }

        permText = findViewById(R.id.permText);
        // Opens the system details page for this package; on return, onActivityResult code 7 hides
        // the banner only if both permissions are now granted.
        permText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getPackageName();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
                startActivityForResult(intent,7);
            }
        });
        // Runs after myImgF because it loads the stored picture into myImg.
        setmyPic();
        // May open the rating screen on top of this one on the first start of each day.
        loadRatingD();
        dataChange = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(dataChange){
            getSetData();
            dataChange = false;
        }
        loadShowCaseF();
        resumeType = 0;
    }

    /**
     * A tap opens the picture gallery with request code 3 once storage access is granted; without
     * it, the request is made and the user has to tap again.
     */
    private void myImgF() {
        myImg = findViewById(R.id.myImg);
        myImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkStoragePermission()){
                    startActivityForResult(new Intent(SANDALWOODSSOFTTECH_MainActivity.this, SANDALWOODSSOFTTECH_Gallery.class),3);
                }
            }
        });
    }
    /**
     * Returns true when the contacts permission is held or not needed; otherwise it starts the
     * asynchronous request and returns false at once, so callers skip their action this time.
     */
    public Boolean checkContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final String[] perms = {Manifest.permission.READ_CONTACTS};
        int accessReadContact = checkSelfPermission(perms[0]);
        if (accessReadContact == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, perms, 7);
        return false;
    }
    /**
     * Same pattern as checkContactsPermission, for write access to storage; the answer arrives
     * later in onRequestPermissionsResult under code 7.
     */
    public Boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int storageAccess = checkSelfPermission(perms[0]);
        if (storageAccess == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, perms, 7);
        return false;
    }
    /**
     * The stored step picks what to show: 0 opens the info screen, 1 to 4 highlight a view, and
     * any other value (5 once step 4 is dismissed) shows nothing, so the guide ends for good.
     */
    private void loadShowCaseF() {
        SharedPreferences prefs = getSharedPreferences("FakeChatPref", MODE_PRIVATE);
        int showCaseInt = prefs.getInt("hShowCaseView", 0);
        // Prevents a second highlight from stacking on one that is still open, for example when
        // onStart runs again before it is dismissed.
        if(guideView==null){
            switch (showCaseInt) {
                case 0:
                    loadInfoF();
                    break;
                case 1:
                    showCaseF(addContImg, 1);
                    break;
                case 2:
                    showCaseF(shareImg, 2);
                    break;
                case 3:
                    showCaseF(myImg, 3);
                    break;
                case 4:
                    // Position 2 is the first chat because two header items come before it, so at
                    // least three items are needed; when that row is not laid out yet,
                    // findViewByPosition returns null, the step stays 4 and a later onStart tries
                    // again.
                    if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().getItemCount() >= 3) {
                        View firstChatRow = recyclerView.getLayoutManager().findViewByPosition(2);
                        if(firstChatRow!=null){
                            showCaseF(firstChatRow, 4);
                        }
                    }
                    break;
            }
        }

    }
    /**
     * Chooses the title and text for steps 1 to 4 and highlights the given view; the step value is
     * also what onDismiss advances from.
     */
    private void showCaseF(View view, int caseInt) {
        String tTitle="",tDesc="";
        switch (caseInt)
        {
            case 1:
                tTitle=getString(R.string.create_contact);
                tDesc=getString(R.string.discreption_contact);
                break;
            case 2:
                tTitle=  getString(R.string.rate_and_share);
                tDesc=getString(R.string.rate_share_desc);
                break;
            case 3:
                tTitle=getString(R.string.change_photo);
                tDesc=getString(R.string.change_photo_desc);
                break;
            case 4:
                tTitle=getString(R.string.long_press);
                tDesc=getString(R.string.long_press_desc);
                break;
        }
         // On dismiss the stored step becomes caseInt+1, for example dismissing step 2 stores 3,
         // so the next onStart highlights myImg.
         guideView = new GuideView.Builder(this).setTitle(tTitle).setContentText(tDesc).setGuideListener(new GuideListener() {
            @Override
            public void onDismiss(View view) {
                SharedPreferences prefs = getSharedPreferences("FakeChatPref", MODE_PRIVATE);
                SharedPreferences.Editor e = prefs.edit();
                e.putInt("hShowCaseView", caseInt+1);
                e.apply();
                guideView=null;
            }
        }).setGravity(Gravity.center).setDismissType(DismissType.targetView).setTargetView(view).setCircleIndicatorSize(44f).setContentTextSize(18).setTitleTextSize(24).build();

        if(!guideView.isShowing()){

            guideView.show();
        }
    }
    //Shows the rating prompt at most once per day
    private void loadRatingD() {
        // The default stored day lies in the past, so the very first launch always counts as a new
        // day and shows the prompt.
        SharedPreferences prefs = getSharedPreferences("FakeChatPref", MODE_PRIVATE);
        String lastOpenDay=prefs.getString("isOpenToday", "2010-01-01");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        try{
            // Today is formatted to a day string and parsed back, which drops the time of day; a
            // launch at any hour therefore equals a stored string for the same day.
            Date date1= sdf.parse(sdf.format(new Date()));
            Date date2 = sdf.parse(lastOpenDay);
            assert date1 != null;
            // When the days differ, the rating screen opens and today is stored, so later launches
            // on the same day skip it; a parse failure shows a toast and stores nothing.
            if (!date1.equals(date2)) {
                startActivity(new Intent(this, SANDALWOODSSOFTTECH_RateActivity.class));
                SharedPreferences.Editor eD=getSharedPreferences("FakeChatPref", MODE_PRIVATE).edit();
                eD.putString("isOpenToday",sdf.format(new Date()));
                eD.apply();
            }

        } catch (ParseException e) {
            Toast.makeText(this,""+e,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Opens the store listing through the market scheme; if no app handles that scheme,
     * ActivityNotFoundException sends the same listing to a browser instead.
     */
    public void rateApp(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Open the store page as a separate document that is not kept in history
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    /**
     * Step 0 shows the info dialog (request code 4) and moves the stored step to 1, so the first
     * highlight appears on the onStart that follows its close.
     */
    private void loadInfoF() {
        SharedPreferences prefs = getSharedPreferences("FakeChatPref", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("hShowCaseView", 1);
        e.apply();
        startActivityForResult(new Intent(this, SANDALWOODSSOFTTECH_InfoActivity.class), 4);
    }


    /**
     * Rebuilds both lists from the database in two passes: the first connection only ensures the
     * chat table exists and adds missing columns, and the second reads every chat and the latest
     * message of each one.
     */
    private void getSetData(){
        // Clearing first makes repeated calls (onStart, a new chat, an imported contact) rebuild
        // the lists instead of appending duplicates.
        mRecyclerViewItems.clear();
        mStatusItems.clear();

        final SQLiteDatabase FakeChatDB2 = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        //Database Table to get Chat DATA
        FakeChatDB2.execSQL("CREATE TABLE IF NOT EXISTS ChatTables(MsgName String,TableID INT,MsgPic String,ActiveAgo String,isGroup INT,ChatColor String,LastMsgDate String,Status String,LastSeen String,unique(TableID));");
        // One row is enough to inspect the columns: getColumnIndex reads the column names from the
        // query, so it works even when the table has no rows.
        Cursor firstChatRow = FakeChatDB2.rawQuery("Select * from ChatTables Limit 1",null );
        // Only LastSeen is checked; when it is missing, all three newer columns are added, and
        // existing rows get the migration time as LastMsgDate, 'no' as Status and 'seen' as
        // LastSeen.
        if(firstChatRow.getColumnIndex("LastSeen")==-1){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            FakeChatDB2.execSQL("ALTER TABLE ChatTables ADD COLUMN LastMsgDate String DEFAULT '"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+"'");
            FakeChatDB2.execSQL("ALTER TABLE ChatTables ADD COLUMN Status String DEFAULT 'no'");
            FakeChatDB2.execSQL("ALTER TABLE ChatTables ADD COLUMN LastSeen String DEFAULT 'seen'");

        }
        firstChatRow.close();
        FakeChatDB2.close();


        final SQLiteDatabase FakeChatDB = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);


        //Database Table to get Chat DATA
        FakeChatDB.execSQL("CREATE TABLE IF NOT EXISTS ChatTables(MsgName String,TableID INT,MsgPic String,ActiveAgo String,isGroup INT,ChatColor String,LastMsgDate String,Status String,LastSeen String,unique(TableID));");

        // Sorting the text dates works because the zero-padded "yyyy-MM-dd HH:mm:ss" strings sort
        // in time order, e.g. "…-09 …" before "…-10 …" when descending puts the 10th first.
        Cursor s = FakeChatDB.rawQuery("Select * from ChatTables order by LastMsgDate DESC",null );
        // The two header items are added before any chat so they always take positions 0 and 1,
        // which the adapter and guide step 4 rely on.
        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgsListSearch());
        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgsListStatus());
        mStatusItems.add(new SANDALWOODSSOFTTECH_MsgsListStatusItemsFirst());
        // Column indices follow the CREATE statement: 0 MsgName, 1 TableID, 2 MsgPic, 3 ActiveAgo,
        // 4 isGroup, 6 LastMsgDate, 7 Status, 8 LastSeen.
        s.moveToFirst();
        while(!s.isAfterLast()){
            // Each row starts with no preview and no second picture of its own.
            String groupMsg = "", groupImg = "", myMsg = "";

            // if it is personal message
            if (s.getInt(4)==0) {
                // Each personal chat keeps its messages in Tbl plus its TableID; creating it if
                // absent lets the next query run even for a chat with no messages yet.
                FakeChatDB.execSQL("CREATE TABLE IF NOT EXISTS Tbl" + s.getInt(1) + "(SendMsgs String,RecvMsgs String,PicMsgs INT);");
                // The largest rowid is the last inserted message, which becomes the preview.
                Cursor t = FakeChatDB.rawQuery("Select * from Tbl" + s.getInt(1) + " order by rowid DESC LIMIT 1", null);
                t.moveToFirst();
                if (!t.isAfterLast()) {

                    // A non-null SendMsgs marks a message the user sent; PicMsgs then picks the
                    // preview: 0 and 6 show the text after "You: ", 1 photo, 3 sticker, 4 voice
                    // clip, 5 removed, and any other code leaves it empty.
                    if (t.getString(0) != null) {
                        if (t.getInt(2) == 0)
                            myMsg = "You: " + t.getString(0);
                        else if (t.getInt(2) == 1)
                            myMsg = "You sent a photo.";
                         else if (t.getInt(2) == 3)
                            myMsg = "You sent a sticker.";
                        else if (t.getInt(2) == 4)
                            myMsg = "You sent a voice clip.";
                        else if (t.getInt(2) == 5)
                            myMsg = "You removed a message.";
                        else if (t.getInt(2) == 6)
                            myMsg = "You: " + t.getString(0);

                        // The message cursor is closed before the chat item is built, while the
                        // outer chat cursor stays open for the loop.
                        t.close();
                        // Arguments come from the chat row: name, id, picture, activity text, the
                        // preview just built, last message date and seen state.
                        SANDALWOODSSOFTTECH_MsgsListSingle list = new SANDALWOODSSOFTTECH_MsgsListSingle(s.getString(0), s.getInt(1), s.getString(2), s.getString(3), myMsg,s.getString(6),s.getString(8));
                        mRecyclerViewItems.add(list);
                        // Status "no" gives a plain entry in the status strip; any other value
                        // gives the entry type that shows a status.
                        if(s.getString(7).equals("no"))
                            mStatusItems.add(new SANDALWOODSSOFTTECH_MsgsListStatusItems(s.getString(0),s.getString(2),s.getString(3)));
                        else
                            mStatusItems.add(new SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus(s.getString(0),s.getString(2),s.getString(3)));
                    } else if (t.getString(1) != null) {

                        // A received message shows its text as is, while media previews begin with
                        // the chat's name, e.g. a chat named Sam with code 1 gives "Sam sent a
                        // photo.".
                        if (t.getInt(2) == 0)
                            myMsg =  t.getString(1);
                        else if (t.getInt(2) == 1)
                            myMsg = s.getString(0) + " sent a photo.";
                        else if (t.getInt(2) == 3)
                            myMsg = s.getString(0) + " sent a sticker.";
                        else if (t.getInt(2) == 4)
                            myMsg = s.getString(0) + " sent a voice clip.";
                        else if (t.getInt(2) == 5)
                            myMsg = s.getString(0) + " removed a message.";
                        else if (t.getInt(2) == 6)
                            myMsg =  t.getString(1);
                        t.close();
                        SANDALWOODSSOFTTECH_MsgsListSingle list = new SANDALWOODSSOFTTECH_MsgsListSingle(s.getString(0), s.getInt(1), s.getString(2), s.getString(3), myMsg,s.getString(6),s.getString(8));
                        mRecyclerViewItems.add(list);
                        if(s.getString(7).equals("no"))
                            mStatusItems.add(new SANDALWOODSSOFTTECH_MsgsListStatusItems(s.getString(0),s.getString(2),s.getString(3)));
                        else
                            mStatusItems.add(new SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus(s.getString(0),s.getString(2),s.getString(3)));
                    }

                }else{
                    // With no messages, the chat is listed with an empty preview only when its
                    // Status is "no", and in either case it adds nothing to the status strip.
                    t.close();
                    if(s.getString(7).equals("no")){
                        myMsg = "";
                        SANDALWOODSSOFTTECH_MsgsListSingle list = new SANDALWOODSSOFTTECH_MsgsListSingle(s.getString(0),s.getInt(1),s.getString(2),s.getString(3),myMsg,s.getString(6),s.getString(8));
                        mRecyclerViewItems.add(list);
                    }
                }

            } else {
                // A group's messages table has a member Uid, the text and a type; a Uid of -1
                // marks the user's own message and values from 0 up mark members.
                FakeChatDB.execSQL("CREATE TABLE IF NOT EXISTS Tbl" + s.getInt(1) + "(Uid INT,SendMsgs String,MsgType INT);");
                Cursor cz = FakeChatDB.rawQuery("Select * from Tbl" + s.getInt(1) + " order by rowid DESC LIMIT 1", null);
                cz.moveToFirst();
                if (!cz.isAfterLast()) {
                    // Own message types map to: 1 text after "You: ", 3 photo, 6 sticker and 4
                    // voice clip; other types leave the preview empty.
                    if (cz.getInt(0) == -1) {
                        if (cz.getInt(2) == 1)
                            groupMsg = "You: " + cz.getString(1);
                        else if (cz.getInt(2) == 3)
                            groupMsg = "You sent a photo.";
                        else if (cz.getInt(2) == 6)
                            groupMsg = "You sent a sticker.";
                        else if (cz.getInt(2) == 4)
                            groupMsg = "You sent a voice clip.";
                        else if (cz.getInt(2) == 6)
                            groupMsg = "You: " + cz.getString(0);


                        cz.close();
                        //the picture of the last member in UTbl is shown on the home screen
                        FakeChatDB.execSQL("CREATE TABLE IF NOT EXISTS UTbl" + s.getInt(1) + "(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");
                        // Member rows live in UTbl plus the TableID; PicUri at index 2 of the
                        // last-inserted member becomes the group's second picture, or stays empty
                        // when there are no members.
                        Cursor cc = FakeChatDB.rawQuery("Select * from UTbl" + s.getInt(1) + " order by rowid DESC LIMIT 1", null);
                        cc.moveToFirst();
                        if (!cc.isAfterLast()) {
                            groupImg=cc.getString(2);
                        } else {
                            groupImg="";
                        }
                        cc.close();

                        // Group items also carry the member picture, placed between the chat
                        // picture and the activity text.
                        SANDALWOODSSOFTTECH_MsgsListGroup list = new SANDALWOODSSOFTTECH_MsgsListGroup(s.getString(0), s.getInt(1), s.getString(2), groupImg,s.getString(3), groupMsg,s.getString(6),s.getString(8));
                        mRecyclerViewItems.add(list);

                    } else if (cz.getInt(0) > -1) {
                        if (cz.getInt(2) == 2)
                            groupMsg = cz.getString(1);
                        else if (cz.getInt(2) == 4)
                            groupMsg = s.getString(0) + " sent a photo.";
                        else if (cz.getInt(2) == 7)
                            groupMsg = s.getString(0) + " sent a sticker.";
                        else if (cz.getInt(2) == 4)
                            groupMsg = s.getString(0) + " sent a voice clip.";
                        else if (cz.getInt(2) == 5)
                            groupMsg = s.getString(0) + " removed a message.";
                        else if (cz.getInt(2) == 6)
                            groupMsg = cz.getString(1);
                        cz.close();
                        // Repeats the member lookup from the own-message branch, since each branch
                        // closes the message cursor and builds its item by itself.
                        FakeChatDB.execSQL("CREATE TABLE IF NOT EXISTS UTbl" + s.getInt(1) + "(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");
                        Cursor cc = FakeChatDB.rawQuery("Select * from UTbl" + s.getInt(1) + " order by rowid DESC LIMIT 1", null);
                        cc.moveToFirst();
                        if (!cc.isAfterLast()) groupImg = cc.getString(2);
                        cc.close();

                        SANDALWOODSSOFTTECH_MsgsListGroup list = new SANDALWOODSSOFTTECH_MsgsListGroup(s.getString(0), s.getInt(1), s.getString(2), groupImg,s.getString(3), groupMsg,s.getString(6),s.getString(8));
                        mRecyclerViewItems.add(list);
                    }

                }else{
                    // An empty group is still listed, with its member picture and an empty
                    // preview, whatever its Status; groups never add entries to the status strip.
                    cz.close();


                    FakeChatDB.execSQL("CREATE TABLE IF NOT EXISTS UTbl" + s.getInt(1) + "(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");
                    Cursor cc = FakeChatDB.rawQuery("Select * from UTbl" + s.getInt(1) + " order by rowid DESC LIMIT 1", null);
                    cc.moveToFirst();
                    if (!cc.isAfterLast()) groupImg = cc.getString(2);
                    cc.close();
                    SANDALWOODSSOFTTECH_MsgsListGroup list = new SANDALWOODSSOFTTECH_MsgsListGroup(s.getString(0),s.getInt(1),s.getString(2),groupImg,s.getString(3),"",s.getString(6),s.getString(8));
                    mRecyclerViewItems.add(list);

                    groupMsg = "";
                }
            }

            s.moveToNext();
        }
        s.close();
        FakeChatDB.close();

        // A new layout manager and adapter are set on every reload, so the list shows the rebuilt
        // items without any item-level change notifications.
        recyclerView = findViewById(R.id.RecyclerViewID);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //Customized Adapter for MsgsList
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the create popup: both chat entries open the add screen with request code 1 and
     * differ only by the isGroup extra (0 personal, 1 group), and the third imports a phone
     * contact with code 2.
     */
    private void customPopupF() {
        // Set contentView
        customPopup = EasyPopup.create()
                .setContentView(this, R.layout.sandalwoodssofttech_custom_popup_menu)
                .setAnimationStyle(R.style.Animation_Design_BottomSheetDialog)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .apply();
        TextView idCreateGroup = customPopup.findViewById(R.id.idCreateGroup),
                idAddContact = customPopup.findViewById(R.id.idAddContact);
        TextView idCreateChat = customPopup.findViewById(R.id.idCreateChat);

        idCreateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.dismiss();
                Intent intent = new Intent(SANDALWOODSSOFTTECH_MainActivity.this, SANDALWOODSSOFTTECH_AddChat.class);
                intent.putExtra("isGroup", 0);
                startActivityForResult(intent, 1);

            }
        });
        idCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.dismiss();
                Intent intent = new Intent(SANDALWOODSSOFTTECH_MainActivity.this, SANDALWOODSSOFTTECH_AddChat.class);
                intent.putExtra("isGroup", 1);
                startActivityForResult(intent, 1);

            }
        });

        idAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.dismiss();
                // Without contacts access, the request is made and the picker stays closed until a
                // later tap.
                if(checkContactsPermission()) {
                    // Limits the picker to phone rows, so the returned URI can be queried for
                    // display name and thumbnail in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 2);
                }
            }
        });

        // The popup opens above the tapped image, centred on it and shifted 40 further up.
        addContImg = findViewById(R.id.idGmsgs);
        addContImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopup.showAtAnchorView(view, YGravity.ABOVE, XGravity.CENTER,0,-40);

            }
        });

    }
    /**
     * Builds the share popup; its layout reuses the idCreateGroup and idCreateChat ids, here bound
     * to the share and rate entries.
     */
    private void customSharePopupF() {
        // Set contentView
        customSharePopup = EasyPopup.create()
                .setContentView(this, R.layout.sandalwoodssofttech_custom_popup_share_menu)
                .setAnimationStyle(R.style.Animation_Design_BottomSheetDialog)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .apply();
        TextView shareItem = customSharePopup.findViewById(R.id.idCreateGroup);
        TextView rateItem = customSharePopup.findViewById(R.id.idCreateChat);

        rateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSharePopup.dismiss();
                rateApp();

            }
        });
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSharePopup.dismiss();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing App Link");
                // Shares the store listing of this package as plain text through the system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share URL"));
            }
        });


        shareImg = findViewById(R.id.idMsgs);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSharePopup.showAtAnchorView(view, YGravity.ABOVE, XGravity.CENTER,0,-40);
            }
        });

    }
    /**
     * MyTables holds one profile row named "FakeChat"; on the first run it inserts that row with
     * an empty picture, and later runs load a non-empty picture into myImg, cropped to a circle.
     */
    private void setmyPic() {
        SQLiteDatabase chatdb;
        chatdb = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        chatdb.execSQL("CREATE TABLE IF NOT EXISTS MyTables(Myname String,MyPic String);");

        Cursor cw = chatdb.rawQuery("Select * from MyTables", null);
        cw.moveToFirst();
        // moveToFirst on an empty cursor is harmless; getCount decides between creating the row
        // and reading column 1.
        if(cw.getCount()<1){
            ContentValues cv = new ContentValues();
            cv.put("MyPic","");
            cv.put("Myname","FakeChat");
            chatdb.insert("MyTables", null, cv);

        }else{
            if (!cw.getString(1).equals("")) {

                Glide.with(getApplicationContext())
                        .load(cw.getString(1))
                        .apply(RequestOptions.circleCropTransform())
                        .into(myImg);
            }
        }

        cw.close();
        chatdb.close();

    }

    /**
     * Takes a View so it matches the signature of a layout click handler; it only shows a toast.
     */
    public void ratefunc(View view) {
        Toast.makeText(SANDALWOODSSOFTTECH_MainActivity.this, "Demo Button", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same form as ratefunc and also only shows a toast.
     */
    public void buyNow(View view) {
        Toast.makeText(SANDALWOODSSOFTTECH_MainActivity.this, "Demo Button", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        if(requestCode==1) {
            // The add screen returns result code 1 when it has stored something, and only then is
            // the list rebuilt.
            if(resultCode==1)
                getSetData();

        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Asks the contacts provider for the display name and thumbnail of the picked phone
            // row.
            Cursor c = getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI}, null, null, null);

            if ((c != null) && (c.moveToFirst())) {
                int columnIndex1 = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int columnIndex2 = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);

                String createName = c.getString(columnIndex1);
                String contactPic = c.getString(columnIndex2);

                // A contact with an empty name is not imported.
                if (!createName.equals("")) {
                    // Contacts without a thumbnail get a bundled drawable, referenced through an
                    // android.resource URI so it loads like any other picture.
                    if(contactPic==null)
                        contactPic = "android.resource://" + getPackageName() + "/" + R.drawable.male;
                    SQLiteDatabase chatdb;
                    chatdb = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                    // The new id is the TableID of the last row returned plus one, e.g. ids 1, 2,
                    // 3 give 4; an empty table gives 1.
                    Cursor cs = chatdb.rawQuery("Select TableID from ChatTables", null);
                    cs.moveToLast();
                    int newTableId=1;
                    if(cs.getCount()>0)
                        newTableId=cs.getInt(0)+1;
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        ContentValues cv = new ContentValues();
                        cv.put("MsgName", createName);
                        cv.put("TableID", newTableId);
                        cv.put("MsgPic",  contactPic);
                        // New chats start as "Active now", which makes the adapter show the online
                        // mark, with Status "no" and LastSeen "seen".
                        cv.put("ActiveAgo", "Active now");
                        cv.put("isGroup", 0);

                        cv.put("ChatColor", "c0");
                        // Stamping the current time places the new chat at the top after the
                        // rebuild, since the list is sorted by LastMsgDate descending.
                        cv.put("LastMsgDate",sdf.format(new Date()));
                        cv.put("Status", "no");
                        cv.put("LastSeen", "seen");
                        chatdb.insert("ChatTables", null, cv);
                        // Rebuilds the list while the connection is still open, so the new row is
                        // shown at once.
                        getSetData();
                    } catch (SQLException sqlEx) {
                        Toast.makeText(this, sqlEx.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    cs.close();
                    chatdb.close();
                }
            }
            if (c != null) {
                c.close();
            }
        }

        if(requestCode==3) {
            if(resultCode==3) {
                // The gallery returns result code 3 with the picture URI in the GalleryPic extra.
                String imgUri = data.getStringExtra("GalleryPic");
                SQLiteDatabase chatdb;
                chatdb = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);

                ContentValues cv = new ContentValues();
                cv.put("MyPic",imgUri);
                cv.put("Myname","FakeChat");
                // Updates the single profile row, then setmyPic reads it back and loads the new
                // picture.
                chatdb.update("MyTables",cv,"Myname='FakeChat'",null);

                chatdb.close();
                setmyPic();
            }
        }

        // Code 7 is the return from the settings page opened by the banner; the banner is hidden
        // only when both permissions are held, otherwise it stays as it was.
        if (requestCode == 7 ) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_CONTACTS};
                if (checkSelfPermission(perms[0]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(perms[1]) == PackageManager.PERMISSION_GRANTED) {
                    permText.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            boolean fstatus = true;
            int i = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(permissions[i])) {
                            permText.setVisibility(View.VISIBLE);
                            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                            permText.startAnimation(shakeAnimation);
                            fstatus = false;
                        }
                    }

                }
                i++;
            }
            if (fstatus) {
                permText.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Reads and changes the activity's item list directly, so any edit to the list must be
     * followed by the matching notify call.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Inserts at the given position and notifies only that position, so rows after it shift
         * without a full redraw.
         */
        public void add(int position, MsgType item) {
            mRecyclerViewItems.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * Positions at or past the end are ignored, so a stale position from a row that is already
         * gone does nothing.
         */
        public void remove(int position) {
            if(mRecyclerViewItems.size() > position) {
                mRecyclerViewItems.remove(position);
                notifyItemRemoved(position);
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Each item reports its own view type, which selects both the layout and the binding
            // branch.
            return mRecyclerViewItems.get(position).getListItemType();

        }

        // View types: 1 chat, 2 group, 3 search, 4 status, 5 banner
        @Override
        @NonNull
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewHolder viewHolder;

            switch (viewType) {

                case 1:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list, parent, false), viewType);
                    break;
                case 2:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_group, parent, false), viewType);

                    break;
                case 3:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_home_search, parent, false), viewType);
                    break;
                case 4:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_home_status, parent, false), viewType);
                    break;
                case 5:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_rv_banner_ad, parent, false), viewType);
                    break;
                default:
                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list, parent, false), viewType);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {

            switch (getItemViewType(position)) {
                case 1:
                    // Safe only because type 1 items are always built as single chat items in
                    // getSetData.
                    final SANDALWOODSSOFTTECH_MsgsListSingle itemLine = (SANDALWOODSSOFTTECH_MsgsListSingle) mRecyclerViewItems.get(position);


                    holder.ListText.setText(itemLine.getMsgrName());

                    // Sets the name style, preview colour and state icon from LastSeen before the
                    // date and preview are filled in.
                    setSeen(holder, itemLine.getLastSeen(), itemLine.getMsgPic());
                    compareSdate(holder,itemLine.getMsgDate(),itemLine.getMsg());
                    // Memory and disk caches are both skipped, so the picture is read again on
                    // every bind rather than served from a cached copy.
                    Glide.with(getApplicationContext())
                            .load(itemLine.getMsgPic())
                            .apply(RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true))
                            .into(holder.MsgImg);
                    // In chat rows groupImg holds the onlineImg view, which is shown only when the
                    // activity text is exactly "Active now".
                    if (itemLine.getIsOnline().equals("Active now"))
                        holder.groupImg.setVisibility(View.VISIBLE);
                    else
                        holder.groupImg.setVisibility(View.GONE);


                    // Setting dataChange makes the onStart after returning from the chat rebuild
                    // the list with the new preview and order.
                    holder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resumeType=1;
                            dataChange = true;
                            Intent fakeChat = new Intent(SANDALWOODSSOFTTECH_MainActivity.this, SANDALWOODSSOFTTECH_FakeChatNew.class);
                            fakeChat.putExtra("TableId", itemLine.getTableId());
                            startActivity(fakeChat);
                        }
                    });

                    holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {

                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_MainActivity.this, holder.layout);
                            //inflating menu from xml resource
                            popup.getMenuInflater().inflate(R.menu.delete_menu, popup.getMenu());
                            // Hides the first entry of the shared delete menu for this row.
                            popup.getMenu().getItem(0).setVisible(false);

                            //adding click listener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Menu entries are matched by their titles against string
                                    // resources, so a title changed in the menu resource must also
                                    // change here.
                                    if (item.getTitle().equals(getString(R.string.delete))) {
                                        try {
                                            // Removes the row at its current position before
                                            // deleting the chat row and dropping its message
                                            // table; an ArrayIndexOutOfBoundsException skips the
                                            // database steps too, since they sit in the same try.
                                            remove(holder.getAdapterPosition());
                                            SQLiteDatabase chatdbB;
                                            chatdbB = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                            chatdbB.delete("ChatTables", "TableID=?", new String[]{String.valueOf(itemLine.getTableId())});
                                            chatdbB.execSQL("DROP TABLE IF EXISTS Tbl" + itemLine.getTableId());
                                            chatdbB.close();
                                        } catch (ArrayIndexOutOfBoundsException ignored) {}
                                    } else if (item.getTitle().equals(getString(R.string.set_seen))) {
                                        // Stores the new seen state and redraws this row through
                                        // seenSend.
                                        seenSend(holder, itemLine, "seen");
                                    } else if (item.getTitle().equals(getString(R.string.set_received))) {
                                        seenSend(holder, itemLine, "received");
                                    } else if (item.getTitle().equals(getString(R.string.not_received))) {
                                        seenSend(holder, itemLine, "notreceived");
                                    } else if (item.getTitle().equals(getString(R.string.not_send))) {
                                        seenSend(holder, itemLine, "notsend");
                                    }
                                    return true;
                                }
                            });
                            popup.show();


                            // The long press is consumed, so lifting the finger opens no chat.
                            return true;
                        }
                    });
                    break;

                case 2:
                    // Safe only because type 2 items are always built as group items in
                    // getSetData.
                    final SANDALWOODSSOFTTECH_MsgsListGroup itemLineG = (SANDALWOODSSOFTTECH_MsgsListGroup) mRecyclerViewItems.get(position);

                    holder.ListText.setText(itemLineG.getMsgrName());

                    Glide.with(getApplicationContext())
                            .load(itemLineG.getMsgPic())
                            .apply(RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true))
                            .into(holder.MsgImg);

                    // An empty member picture means the group has no members, so a bundled add
                    // icon is shown instead.
                    if (!itemLineG.getMsgPic2().equals("")) {

                        Glide.with(getApplicationContext())
                                .load(itemLineG.getMsgPic2())
                                .apply(RequestOptions.circleCropTransform()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true))
                                .into(holder.groupImg);
                    } else {
                        Glide.with(getApplicationContext())
                                .load(R.drawable.calladd)
                                .apply(RequestOptions.circleCropTransform()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true))
                                .into(holder.groupImg);
                    }
                    // Group rows show their activity mark through the separate online view, since
                    // groupImg holds the member picture.
                    if (itemLineG.getIsOnline().equals("Active now"))
                        holder.online.setVisibility(View.VISIBLE);
                    else
                        holder.online.setVisibility(View.GONE);

                    setSeen(holder, itemLineG.getLastSeen(), itemLineG.getMsgPic());
                    compareSdate(holder,itemLineG.getMsgDate(),itemLineG.getMsg());

                    holder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resumeType=1;
                            dataChange = true;
                            Intent fakeChatnew = new Intent(SANDALWOODSSOFTTECH_MainActivity.this,SANDALWOODSSOFTTECH_FakeChatGroupNew.class);
                            fakeChatnew.putExtra("TableId", itemLineG.getTableId());
                            startActivity(fakeChatnew);
                        }
                    });

                    holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {

                            // The menu is anchored at the state icon rather than the whole row.
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_MainActivity.this, holder.moreM);
                            //inflating menu from xml resource
                            popup.getMenuInflater().inflate(R.menu.delete_menu, popup.getMenu());
                            popup.getMenu().getItem(0).setVisible(false);

                            //adding click listener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getTitle().equals(getString(R.string.delete))) {
                                        try {
                                            remove(holder.getAdapterPosition());
                                            SQLiteDatabase chatdbB;
                                            chatdbB = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                            chatdbB.delete("ChatTables", "TableID=?", new String[]{String.valueOf(itemLineG.getTableId())});
                                            chatdbB.execSQL("DROP TABLE IF EXISTS Tbl" + itemLineG.getTableId());
                                            // Groups also drop their member table, which personal
                                            // chats do not have.
                                            chatdbB.execSQL("DROP TABLE IF EXISTS UTbl" + itemLineG.getTableId());
                                            chatdbB.close();
                                        } catch (ArrayIndexOutOfBoundsException ignored) {}
                                    } else if (item.getTitle().equals(getString(R.string.set_seen))) {
                                        seenrecv(holder, itemLineG, "seen");
                                    } else if (item.getTitle().equals(getString(R.string.set_received))) {
                                        seenrecv(holder, itemLineG, "received");
                                    } else if (item.getTitle().equals(getString(R.string.not_received))) {
                                        seenrecv(holder, itemLineG, "notreceived");
                                    } else if (item.getTitle().equals(getString(R.string.not_send))) {
                                        seenrecv(holder, itemLineG, "notsend");
                                    }
                                    return true;
                                }
                            });
                            popup.show();


                            return true;
                        }
                    });


                    break;
                // The status strip is given a new horizontal layout manager and adapter over
                // mStatusItems on every bind, so it shows the entries from the last getSetData.
                case 4:
                    holder.recyclerView.setHasFixedSize(true);
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
                    SANDALWOODSSOFTTECH_StatusAdapter mStatusAdapter = new SANDALWOODSSOFTTECH_StatusAdapter(mStatusItems,getApplicationContext());
                    holder.recyclerView.setAdapter(mStatusAdapter);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Counts the header items too, so the list always has at least two items.
            return mRecyclerViewItems.size();
        }

        /**
         * Writes the new state to the chat row, then swaps in a copy of the item with that state
         * and notifies its position so setSeen redraws it.
         */
        public void seenSend(ViewHolder holder, SANDALWOODSSOFTTECH_MsgsListSingle itemLine, String seenStatus) {
            final SQLiteDatabase FakeChatDB = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
            ContentValues t = new ContentValues();
            t.put("LastSeen", seenStatus);
            FakeChatDB.update("ChatTables", t, "TableID=?", new String[]{String.valueOf(itemLine.getTableId())});
            FakeChatDB.close();
            try {
                SANDALWOODSSOFTTECH_MsgsListSingle list = new SANDALWOODSSOFTTECH_MsgsListSingle(itemLine.getMsgrName(), itemLine.getTableId(), itemLine.getMsgPic(), itemLine.getIsOnline(), itemLine.getMsg(), itemLine.getMsgDate(), seenStatus);
                mRecyclerViewItems.set(holder.getAdapterPosition(), list);
                mAdapter.notifyItemChanged(holder.getAdapterPosition());

            } catch (ArrayIndexOutOfBoundsException ignored) {}
        }

        /**
         * Same as seenSend for group items, copying the member picture as well.
         */
        public void seenrecv(ViewHolder holder, SANDALWOODSSOFTTECH_MsgsListGroup itemLineG, String seenStatus) {
            final SQLiteDatabase FakeChatDB = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
            ContentValues t = new ContentValues();
            t.put("LastSeen", seenStatus);
            FakeChatDB.update("ChatTables", t, "TableID=?", new String[]{String.valueOf(itemLineG.getTableId())});
            FakeChatDB.close();
            try {
                SANDALWOODSSOFTTECH_MsgsListGroup list = new SANDALWOODSSOFTTECH_MsgsListGroup(itemLineG.getMsgrName(), itemLineG.getTableId(), itemLineG.getMsgPic(), itemLineG.getMsgPic2(), itemLineG.getIsOnline(), itemLineG.getMsg(), itemLineG.getMsgDate(), seenStatus);
                mRecyclerViewItems.set(holder.getAdapterPosition(), list);
                mAdapter.notifyItemChanged(holder.getAdapterPosition());
            } catch (ArrayIndexOutOfBoundsException ignored) {}
        }

        /**
         * Looks up only the views its type uses: chat and group rows get the text and image views,
         * with online only in group rows, the status row gets its inner list, and types 3 and 5
         * get none.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public View layout = null;
            public TextView ListText, MsgDate,MsgId;
            public ImageView MsgImg, groupImg, moreM,online;
            RecyclerView recyclerView;

            ViewHolder(View view,int viewType) {
                super(view);
                layout = view;
                if(viewType == 1) {
                    ListText = view.findViewById(R.id.MsgName);
                    MsgId = view.findViewById(R.id.msgId);
                    MsgDate = view.findViewById(R.id.dateId);
                    moreM = view.findViewById(R.id.moreM);
                    MsgImg = view.findViewById(R.id.SendPicImg);
                    groupImg = view.findViewById(R.id.onlineImg);
                }
                if(viewType == 2) {
                    ListText = view.findViewById(R.id.MsgName);
                    moreM = view.findViewById(R.id.moreM);
                    MsgImg = view.findViewById(R.id.SendPicImg);
                    groupImg = view.findViewById(R.id.onlineImg);
                    online = view.findViewById(R.id.online);
                    MsgId = view.findViewById(R.id.msgId);
                    MsgDate = view.findViewById(R.id.dateId);
                }
                if(viewType == 4) {
                    recyclerView = view.findViewById(R.id.recViewStatus);
                }
            }
        }
        /**
         * "seen" or null shows the light name style and the chat's own picture as the state icon;
         * "received" makes name and preview bold with the unopened icon; "notreceived" and
         * "notsend" use the light style with their own icons. Any other value changes nothing, so
         * the row keeps whatever a recycled view last showed.
         */
        private void setSeen(ViewHolder holder, String seen, String resPic) {

            if (seen!=null && !seen.equals("seen")) {
                if (seen.equals("received")) {
                    holder.ListText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    holder.MsgId.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    holder.MsgId.setTextColor(getResources().getColor(R.color.c18));
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_new_msg_not_opened)
                            .apply(RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true))
                            .into(holder.moreM);
                } else if (seen.equals("notreceived")) {
                    holder.ListText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                    holder.MsgId.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    holder.MsgId.setTextColor(getResources().getColor(R.color.c19));
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_new_notrecieved_circle)
                            .apply(RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true))
                            .into(holder.moreM);
                } else if (seen.equals("notsend")) {
                    holder.ListText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                    holder.MsgId.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    holder.MsgId.setTextColor(getResources().getColor(R.color.c19));

                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_new_notseen_circle)
                            .apply(RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true))
                            .into(holder.moreM);
                }

            } else {

                holder.ListText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                holder.MsgId.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                holder.MsgId.setTextColor(getResources().getColor(R.color.c19));
                Glide.with(getApplicationContext())
                        .load(resPic)
                        .apply(RequestOptions.circleCropTransform()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .into(holder.moreM);
            }


        }
        /**
         * Turns the stored "yyyy-MM-dd HH:mm:ss" date into a label starting with "- ": another
         * year shows month, day and year; another month of this year shows month and day; in this
         * month the label is the time for today, the weekday when today's day number is below the
         * message's plus 6, and month and day otherwise.
         */
        private void compareSdate(ViewHolder holder,String sDate,String messg){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
            try {
                Date date1= sdf.parse(sDate);
                // Year and month are compared by formatting and parsing back only that field, so
                // the rest of the date plays no part.
                Date msgYear= yearFormat.parse(yearFormat.format(date1));
                Date thisYear= yearFormat.parse(yearFormat.format(new Date()));
                Date msgMonth= monthFormat.parse(monthFormat.format(date1));
                Date thisMonth= monthFormat.parse(monthFormat.format(new Date()));
                String timeD="";
                String newSdf;
                if(!msgYear.equals(thisYear)){
                    SimpleDateFormat sdf4 = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
                    newSdf=sdf4.format(date1);
                    Date date6=sdf4.parse(newSdf);
                    timeD = String.format("- %s", sdf4.format(date6));
                }else{
                    if(!msgMonth.equals(thisMonth)){
                        SimpleDateFormat sdf4 = new SimpleDateFormat("MMM d", Locale.getDefault());
                        newSdf=sdf4.format(date1);
                        Date date7=sdf4.parse(newSdf);
                        timeD = String.format("- %s", sdf4.format(date7));
                    }else{
                        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
                        Date msgDay= dayFormat.parse(dayFormat.format(date1));
                        Date today= dayFormat.parse(dayFormat.format(new Date()));
                        assert today != null;
                        assert msgDay != null;
                        // Only the day numbers are compared here, which is enough because the year
                        // and month already match.
                        if(Integer.parseInt(dayFormat.format(today))== Integer.parseInt(dayFormat.format(msgDay))){
                            // Uses the device's 24-hour setting, e.g. a message at 14:05 shows "-
                            // 14:05" with it on and "- 02:05 PM" with it off.
                            if(DateFormat.is24HourFormat(SANDALWOODSSOFTTECH_MainActivity.this)){
                                SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                Date date8=sdf.parse(sdf.format(date1));
                                assert date8 != null;
                                timeD = String.format("- %s", sdf4.format(date8));
                            }else{
                                SimpleDateFormat sdf4 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                                Date date8=sdf.parse(sdf.format(date1));
                                assert date8 != null;

                                timeD = String.format("- %s", sdf4.format(date8));
                            }


                        }else if(Integer.parseInt(dayFormat.format(today))< Integer.parseInt(dayFormat.format(msgDay))+6){
                            SimpleDateFormat sdf4 = new SimpleDateFormat("E", Locale.getDefault());
                            newSdf = sdf4.format(date1);
                            Date date9 = sdf4.parse(newSdf);
                            timeD = String.format("- %s", sdf4.format(date9));
                        }else{
                            SimpleDateFormat sdf4 = new SimpleDateFormat("MMM d", Locale.getDefault());
                            newSdf = sdf4.format(date1);
                            Date date10 = sdf4.parse(newSdf);
                            timeD = String.format("- %s", sdf4.format(date10));
                        }



                    }

                }

                holder.MsgDate.setText(timeD);
                // Runs after layout so the date's width is known; the preview's right padding
                // becomes that width plus 30, which keeps the preview clear of the date.
                holder.MsgDate.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.MsgId.setPadding(holder.MsgId.getPaddingLeft(), 0, holder.MsgDate.getWidth() + 30, 0);
                    }
                });

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException ex){
                ex.printStackTrace();
            }

            // An empty preview, as for a chat with no messages, shows the hi string resource
            // instead.
            if(!messg.equals(""))
                holder.MsgId.setText(messg);
            else
                holder.MsgId.setText(R.string.hi);
        }
    }


}
