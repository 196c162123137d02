/*
 * Seeds the messanger part's SQLite store directly, using the tables and columns the app itself
 * reads, then drives its screens through the Phone helpers and asserts what each screen shows.
 * chat and sql write rows before any activity is launched, so the home screen finds them on its
 * first load. teamChat, settings and rename chain together so the group tests start from one chat
 * with three members and walk into its settings and member editor. Within one test the ids passed
 * to chat must differ, because TableID is unique and each chat's tables are created without IF NOT
 * EXISTS.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.StartTest.list;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.StartTest.open;

/** The slips found by following messanger/'s jobs from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    /**
     * Opens the app's database by name on each call, with mode 0 and no cursor factory, so every
     * helper write lands in the same file the activities later read.
     */
    static SQLiteDatabase db() {
        return app().openOrCreateDatabase("FakeChatDB.db", 0, null);
    }

    /** Stores a chat as AddChat does; a group gets its member table too. */
    static void chat(int id, String name, int isGroup, String date) {
        SQLiteDatabase db = db();
        // IF NOT EXISTS lets several chats be stored in one test; the unique TableID makes a
        // second chat with the same id fail on the insert below.
        db.execSQL("CREATE TABLE IF NOT EXISTS ChatTables(MsgName String,TableID INT,MsgPic String,ActiveAgo String,isGroup INT,ChatColor String,LastMsgDate String,Status String,LastSeen String,unique(TableID));");
        // Columns in table order: name, id, empty picture, "Active now", the group flag, colour
        // 'c0', the last-message date, 'no' and 'seen'; the home list is expected to order rows by
        // this date.
        db.execSQL("INSERT INTO ChatTables VALUES(?,?,'',?,?,'c0',?,'no','seen')", new Object[]{name, id, "Active now", isGroup, date});
        if (isGroup == 1) {
            // Group messages carry a member Uid and a type code, while a one-to-one table keeps
            // separate sent, received and picture columns.
            db.execSQL("CREATE TABLE Tbl" + id + "(Uid INT,SendMsgs String,MsgType INT);");
            // AUTOINCREMENT assigns member Uids, so tests insert only Uname and PicUri.
            db.execSQL("CREATE TABLE UTbl" + id + "(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");
        } else {
            db.execSQL("CREATE TABLE Tbl" + id + "(SendMsgs String,RecvMsgs String,PicMsgs INT);");
        }
    }

    static void sql(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    /**
     * The first home launch must start RateActivity; a second launch of the home screen must not
     * start it again.
     */
    @Test
    public void ratingDialogShowsOncePerDay() {
        ActivityController<SANDALWOODSSOFTTECH_MainActivity> first = launch(SANDALWOODSSOFTTECH_MainActivity.class);
        next(first.get(), SANDALWOODSSOFTTECH_RateActivity.class);
        ActivityController<SANDALWOODSSOFTTECH_MainActivity> again = launch(SANDALWOODSSOFTTECH_MainActivity.class);
        // started returns null here, meaning no RateActivity start was recorded from the second
        // home screen.
        assertNull(started(again.get(), SANDALWOODSSOFTTECH_RateActivity.class));
    }

    @Test
    public void eachHomeRowShowsItsOwnPreviewAndPicture() {
        // Four chats whose dates put them in the order Ben (2021), Anna (2020), Team (2019), Club
        // (2018), filling home-list positions 2 to 5 after the two leading rows.
        chat(1, "Anna", 0, "2020-01-01 10:00:00");
        sql("INSERT INTO Tbl1 VALUES('You''re friends on Facebook','Lives in UK',7)");
        chat(2, "Ben", 0, "2021-01-01 10:00:00");
        sql("INSERT INTO Tbl2 VALUES('hello',NULL,0)");
        chat(3, "Team", 1, "2019-01-01 10:00:00");
        sql("INSERT INTO UTbl3 (Uname, PicUri) VALUES('Bob','pic-bob')");
        sql("INSERT INTO Tbl3 VALUES(-1,'hi all',1)");
        chat(4, "Club", 1, "2018-01-01 10:00:00");
        sql("INSERT INTO UTbl4 (Uname, PicUri) VALUES('Cid','pic-cid')");
        sql("INSERT INTO Tbl4 VALUES(0,'yo',2)");
        SANDALWOODSSOFTTECH_MainActivity home = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        List<String> shown = texts(list(home));
        // Only Ben's table holds 'hello', so its preview must show on one row and not leak into
        // any other.
        assertEquals(1, shown.stream().filter("You: hello"::equals).count());
        // Club has the oldest date, so it sits last, at index 5; its row must keep its own name
        // and its own member's picture, not another group's.
        SANDALWOODSSOFTTECH_MsgsListGroup club = (SANDALWOODSSOFTTECH_MsgsListGroup) home.mRecyclerViewItems.get(5);
        assertEquals("Club", club.getMsgrName());
        assertEquals("pic-cid", club.getMsgPic2());
    }

    @Test
    public void setStatusOffersOnlyChatsTheStripCanShow() {
        // Anna has a message and Ben has none; SetStatus must offer only the chat that has a
        // message.
        chat(1, "Anna", 0, "2020-01-01 10:00:00");
        sql("INSERT INTO Tbl1 VALUES('hello',NULL,0)");
        chat(2, "Ben", 0, "2021-01-01 10:00:00");
        SANDALWOODSSOFTTECH_MainActivity home = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        // Position 0 of the status strip opens SetStatus.
        HomeTest.strip(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        SANDALWOODSSOFTTECH_SetStatus setStatus = next(null, SANDALWOODSSOFTTECH_SetStatus.class);
        assertEquals(Arrays.asList("Anna"), texts(setStatus.findViewById(R.id.RecyclerViewID)));
    }

    @Test
    public void groupPreviewFollowsGroupCodes() {
        chat(1, "Team", 1, "2020-01-01 10:00:00");
        // A group message from Uid -1 with type code 5 must not be previewed as a removed message.
        sql("INSERT INTO Tbl1 VALUES(-1,'Today',5)");
        SANDALWOODSSOFTTECH_MainActivity home = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        assertFalse(texts(list(home)).contains("You removed a message."));
    }

    /** A group with members Bob, Cid and Dan, each of whom sent one message. */
    static SANDALWOODSSOFTTECH_FakeChatGroupNew teamChat(SANDALWOODSSOFTTECH_MainActivity[] home) {
        // Group id 1 with three members. The message rows use Uids 0, 1 and 2 with type 2, and the
        // later asserts expect each message to show its own sender's name just above it.
        chat(1, "Team", 1, "2020-01-01 10:00:00");
        sql("INSERT INTO UTbl1 (Uname, PicUri) VALUES('Bob',''),('Cid',''),('Dan','')");
        sql("INSERT INTO Tbl1 VALUES(0,'from bob',2),(1,'from cid',2),(2,'from dan',2)");
        home[0] = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        // The array slot hands the home activity back to the caller, so a test can reopen the chat
        // from home later.
        return open(home[0], "Team", SANDALWOODSSOFTTECH_FakeChatGroupNew.class);
    }

    static SANDALWOODSSOFTTECH_GroupChatSetting settings(SANDALWOODSSOFTTECH_FakeChatGroupNew group) {
        // Chat settings is reached through the menu opened by BlockBtn.
        click(group, R.id.BlockBtn);
        menuClick(group.getString(R.string.chat_settings));
        return next(group, SANDALWOODSSOFTTECH_GroupChatSetting.class);
    }

    static void rename(SANDALWOODSSOFTTECH_GroupChatSetting settings, int position, String name) {
        // Renames the member at the given adapter position through EditUname and returns to
        // settings.
        RecyclerView members = settings.findViewById(R.id.mbRecView);
        // The returned texts are discarded; the call is made on the list before a row's view
        // holder is fetched.
        texts(members);
        members.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.editUname).performClick();
        SANDALWOODSSOFTTECH_EditUname edit = next(settings, SANDALWOODSSOFTTECH_EditUname.class);
        ((EditText) edit.findViewById(R.id.getNewChatname)).setText(name);
        click(edit, R.id.saveNewChatbtn);
        back(edit, settings);
    }

    @Test
    public void saveInGroupSettingsShowsMemberChangesInOpenChat() {
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = teamChat(new SANDALWOODSSOFTTECH_MainActivity[1]);
        SANDALWOODSSOFTTECH_GroupChatSetting settings = settings(group);
        // Bob is at position 0 and becomes Rob; Save in settings must then show the new name in
        // the chat that is still open.
        rename(settings, 0, "Rob");
        click(settings, R.id.saveBtn);
        back(settings, group);
        assertTrue(texts(group.findViewById(R.id.FakeChatRecyclerView)).contains("Rob"));
    }

    @Test
    public void memberAddedInSettingsIsListedOnce() {
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = teamChat(new SANDALWOODSSOFTTECH_MainActivity[1]);
        SANDALWOODSSOFTTECH_GroupChatSetting settings = settings(group);
        // A null View is passed because AddNewUser is called directly, as the button's handler
        // would be.
        settings.AddNewUser(null);
        SANDALWOODSSOFTTECH_AddNewUser add = next(settings, SANDALWOODSSOFTTECH_AddNewUser.class);
        ((EditText) add.findViewById(R.id.getNewChatname)).setText("Eve");
        click(add, R.id.saveNewChatbtn);
        back(add, settings);
        // Settings is left with back here rather than its Save button.
        settings.onBackPressed();
        back(settings, group);
        ((EditText) group.findViewById(R.id.sendText)).setText("from eve");
        click(group, R.id.sendBtn);
        menuClick(group.getString(R.string.receive));
        SANDALWOODSSOFTTECH_SelectGroupUser select = next(group, SANDALWOODSSOFTTECH_SelectGroupUser.class);
        RecyclerView members = select.findViewById(R.id.RecyclerViewID);
        texts(members);
        // Bob, Cid and Dan fill positions 0 to 2, so the newly added Eve must be at 3, listed
        // once.
        members.findViewHolderForAdapterPosition(3).itemView.performClick();
        back(select, group);
        List<String> shown = texts(group.findViewById(R.id.FakeChatRecyclerView));
        // The sender's name row is expected directly before the message text.
        assertEquals("Eve", shown.get(shown.indexOf("from eve") - 1));
    }

    @Test
    public void deletingMemberKeepsOthersAndTheirMessages() {
        SANDALWOODSSOFTTECH_MainActivity[] home = new SANDALWOODSSOFTTECH_MainActivity[1];
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = teamChat(home);
        SANDALWOODSSOFTTECH_GroupChatSetting settings = settings(group);
        // Dan, at position 2, becomes Danny before Bob, at position 0, is deleted.
        rename(settings, 2, "Danny");
        RecyclerView members = settings.findViewById(R.id.mbRecView);
        texts(members);
        members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_user).performClick();
        back(settings, group);
        List<String> shown = texts(group.findViewById(R.id.FakeChatRecyclerView));
        // The deletion must keep the remaining messages tied to their senders, with Danny still
        // above Dan's message.
        assertEquals("Danny", shown.get(shown.indexOf("from dan") - 1));
        settings = settings(group);
        members = settings.findViewById(R.id.mbRecView);
        // Two members remain, so Cid has moved to position 0 and is renamed next.
        assertEquals(2, members.getAdapter().getItemCount());
        rename(settings, 0, "Cidney");
        // Reopening from home rebuilds the chat from the stored tables, so both renames must
        // persist after the deletion.
        SANDALWOODSSOFTTECH_FakeChatGroupNew reopened = open(home[0], "Team", SANDALWOODSSOFTTECH_FakeChatGroupNew.class);
        shown = texts(reopened.findViewById(R.id.FakeChatRecyclerView));
        assertEquals("Cidney", shown.get(shown.indexOf("from cid") - 1));
        assertEquals("Danny", shown.get(shown.indexOf("from dan") - 1));
    }

    @Test
    public void twelveHourClockShowsMidnightAsTwelve() {
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = teamChat(new SANDALWOODSSOFTTECH_MainActivity[1]);
        click(group, R.id.BlockBtn);
        menuClick(group.getString(R.string.add_date_time));
        SANDALWOODSSOFTTECH_DateActivity date = next(group, SANDALWOODSSOFTTECH_DateActivity.class);
        date.setTime(null);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 0, minute 5 is midnight and must read 12:05 AM in twelve-hour form.
        picker.updateTime(0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback run before the label is read.
        idle();
        assertEquals("12:05 AM", ((TextView) date.findViewById(R.id.timepicktext)).getText().toString());
    }

    @Test
    public void emptyInfoFieldToastReadsAsSentence() {
        SANDALWOODSSOFTTECH_MainActivity home = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        // A new one-to-one chat's first row opens EditInfo; clearing info1 and saving must show
        // the blank-field toast.
        StartTest.create(home, R.id.idCreateChat, "Anna");
        SANDALWOODSSOFTTECH_FakeChatNew chat = open(home, "Anna", SANDALWOODSSOFTTECH_FakeChatNew.class);
        RecyclerView rows = chat.findViewById(R.id.FakeChatRecyclerView);
        // The returned texts are discarded; the call is made on the list before row 0's view
        // holder is fetched.
        texts(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        SANDALWOODSSOFTTECH_EditInfo info = next(chat, SANDALWOODSSOFTTECH_EditInfo.class);
        ((TextView) info.findViewById(R.id.info1)).setText("");
        click(info, R.id.sBtnID);
        assertEquals("Don't leave fields blank", ShadowToast.getTextOfLatestToast());
    }
}
