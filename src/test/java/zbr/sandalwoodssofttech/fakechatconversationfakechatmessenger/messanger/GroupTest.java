/*
 * Drives the group chat screen as a user would, starting from a group made on the home screen or
 * from SlipsTest.teamChat. Each test acts through buttons, popup menus and the screens they start,
 * such as the gallery, stickers, date, settings and edit screens. It then checks both the views
 * and the rows that Phone.stored reads back from SlipsTest.db(). Stored rows come back as columns
 * joined by "|", so expected strings spell out whole rows. Shared helpers send through the popup
 * menu and reach list rows by adapter position.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SlipsTest.db;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SlipsTest.settings;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SlipsTest.teamChat;

/** The group chat screen's own jobs, from the home screen on. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /** A group "Team" made on the home screen (it has no members), opened from the home list. */
    static SANDALWOODSSOFTTECH_FakeChatGroupNew newGroup() {
        SANDALWOODSSOFTTECH_MainActivity home = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        // StartTest.create and StartTest.open handle making the group and opening it from the home
        // list, and return the group activity.
        StartTest.create(home, R.id.idCreateGroup, "Team");
        return StartTest.open(home, "Team", SANDALWOODSSOFTTECH_FakeChatGroupNew.class);
    }

    /**
     * Sending takes two steps: the send button opens a menu, and its "send" item does the send;
     * the "receive" item is used in the no-members test.
     */
    static void send(SANDALWOODSSOFTTECH_FakeChatGroupNew group) {
        click(group, R.id.sendBtn);
        menuClick(group.getString(R.string.send));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Grants WRITE_EXTERNAL_STORAGE on the Robolectric application; tests that go through the
     * gallery call this first.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static RecyclerView messages(Activity group) {
        // As in GalleryTest.grid, the texts call runs before row lookups by position, and its
        // result is ignored.
        RecyclerView list = group.findViewById(R.id.FakeChatRecyclerView);
        texts(list);
        return list;
    }

    static View row(Activity group, int position) {
        return messages(group).findViewHolderForAdapterPosition(position).itemView;
    }

    // 25
    @Test
    public void ownTextPictureStickerAndLikeAreSentAndStored() throws IOException {
        grantStorage();
        String beach = photo("DCIM", R.drawable.boy);
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = newGroup();
        type(group, R.id.sendText, "hi all");
        send(group);
        click(group, R.id.galleryBtn);
        pickInGallery(group);
        // A picked picture is first shown as a preview in imgselectview and only sent by the next
        // send.
        assertEquals(View.VISIBLE, group.findViewById(R.id.imgselectview).getVisibility());
        send(group);
        click(group, R.id.sendEmojiBtn);
        SANDALWOODSSOFTTECH_AddEmojis stickers = next(group, SANDALWOODSSOFTTECH_AddEmojis.class);
        RecyclerView grid = stickers.findViewById(R.id.RecyclerViewID);
        texts(grid);
        // Takes the first sticker in the stickers grid by clicking its imageView, then returns to
        // the group.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        back(stickers, group);
        send(group);
        click(group, R.id.sendLike);
        menuClick(group.getString(R.string.send));

        // The third column holds the expected kind: 1 for text, 3 for the picture path, and 6 for
        // both the sticker (stored as "z1") and the like (stored as "new_big_thumb"); -1 in the
        // first column marks each own message.
        assertEquals(Arrays.asList("-1|hi all|1", "-1|" + beach + "|3", "-1|z1|6", "-1|new_big_thumb|6"), stored(db(), "SELECT * FROM Tbl1"));
        assertEquals(View.GONE, group.findViewById(R.id.imgselectview).getVisibility());
        assertTrue(texts(messages(group)).contains("hi all"));
        // Row 1 is the picture message, view type 3; rows 2 and 3 share kind 6 and are told apart
        // only by whether emojiCam is visible.
        assertEquals(3, messages(group).getAdapter().getItemViewType(1));
        assertEquals(View.VISIBLE, row(group, 2).findViewById(R.id.emojiCam).getVisibility());
        assertEquals(View.GONE, row(group, 3).findViewById(R.id.emojiCam).getVisibility());
    }

    // 26: a group with no members
    @Test
    public void receiveInGroupWithoutMembersShowsHintAndStoresNothing() {
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = newGroup();
        type(group, R.id.sendText, "anyone?");
        // With no members, the receive item opens SelectGroupUser, which shows its empty text and
        // an empty list.
        click(group, R.id.sendBtn);
        menuClick(group.getString(R.string.receive));
        SANDALWOODSSOFTTECH_SelectGroupUser select = next(group, SANDALWOODSSOFTTECH_SelectGroupUser.class);
        assertEquals(View.VISIBLE, select.findViewById(R.id.EmptyText).getVisibility());
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.RecyclerViewID)).getAdapter().getItemCount());
        click(select, R.id.goback);
        back(select, group);
        // Leaving the member picker through goback must not add a message, either on screen or in
        // Tbl1.
        assertEquals(0, messages(group).getAdapter().getItemCount());
        assertEquals(0, stored(db(), "SELECT * FROM Tbl1").size());
    }

    // 27
    @Test
    public void dateFromDateActivityShowsAsDateRow() {
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = newGroup();
        click(group, R.id.BlockBtn);
        menuClick(group.getString(R.string.add_date_time));
        SANDALWOODSSOFTTECH_DateActivity date = next(group, SANDALWOODSSOFTTECH_DateActivity.class);
        click(date, R.id.dailyRdBtn);
        click(date, R.id.layoutSetTime);
        // The set-time layout opens a TimePickerDialog; 15:30 is set and confirmed with its
        // positive button.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // DoneBtn is called directly with a null view, so the handler must not use its argument.
        date.DoneBtn(null);
        back(date, group);
        assertEquals(5, messages(group).getAdapter().getItemViewType(0));
        // 15:30 is expected as the 12-hour text "3:30 PM", shown in a row of view type 5 and
        // stored with kind 5.
        assertEquals(Arrays.asList("3:30 PM"), texts(messages(group)));
        assertEquals(Arrays.asList("-1|3:30 PM|5"), stored(db(), "SELECT * FROM Tbl1"));
    }

    // 28
    @Test
    public void groupSettingsChangeHeaderAndAreStored() throws IOException {
        grantStorage();
        String crew = photo("DCIM", R.drawable.male);
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = newGroup();
        click(group, R.id.NameTxt);
        SANDALWOODSSOFTTECH_GroupChatSetting settings = next(group, SANDALWOODSSOFTTECH_GroupChatSetting.class);
        type(settings, R.id.enterName, "Crew");
        // RbNone should hide onlineDot, and the c3 colour should tint the like button with an
        // SRC_IN filter using the colour resource R.color.c3.
        click(settings, R.id.RbNone);
        click(settings, R.id.c3);
        click(settings, R.id.gPic);
        pickInGallery(settings);
        click(settings, R.id.saveBtn);
        back(settings, group);

        assertEquals("Crew", texts(group.findViewById(R.id.NameTxt)).get(0));
        assertEquals(View.GONE, group.findViewById(R.id.onlineDot).getVisibility());
        int c3 = ContextCompat.getColor(group, R.color.c3);
        assertEquals(new PorterDuffColorFilter(c3, PorterDuff.Mode.SRC_IN), ((ImageView) group.findViewById(R.id.sendLike)).getColorFilter());
        // Settings for the first group land in ChatTables row TableID 1: the new name, the picked
        // path, the active_2_hours_ago string and the colour key "c3".
        assertEquals(Arrays.asList("Crew|" + crew + "|" + group.getString(R.string.active_2_hours_ago) + "|c3"),
                stored(db(), "SELECT MsgName, MsgPic, ActiveAgo, ChatColor FROM ChatTables WHERE TableID = 1"));
        click(group, R.id.voiceCall);
        // The saved group picture is also passed to the voice call screen as its "bgImg" extra.
        assertEquals(crew, started(group, SANDALWOODSSOFTTECH_VoiceCallNew.class).getStringExtra("bgImg"));
    }

    // 29: a member's new picture (add, rename and delete are in SlipsTest)
    @Test
    public void memberPictureIsStoredForThatMemberAndShownInChat() throws IOException {
        grantStorage();
        String cid = photo("DCIM", R.drawable.kissface);
        // teamChat takes a one-slot activity array, and the group it returns already has members
        // Bob, Cid and Dan.
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = teamChat(new SANDALWOODSSOFTTECH_MainActivity[1]);
        SANDALWOODSSOFTTECH_GroupChatSetting settings = settings(group);
        RecyclerView members = settings.findViewById(R.id.mbRecView);
        texts(members);
        // Position 1 in the member list is Cid, so only Cid's Upic gets the picked picture.
        members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Upic).performClick();
        pickInGallery(settings);
        settings.onBackPressed();
        back(settings, group);
        // UTbl1 rows come back as name|PicUri, so Bob and Dan keep an empty picture.
        assertEquals(Arrays.asList("Bob|", "Cid|" + cid, "Dan|"), stored(db(), "SELECT Uname, PicUri FROM UTbl1"));
        // The message at position 1 is Cid's received message, and it now carries Cid's new
        // picture.
        assertEquals(cid, ((SANDALWOODSSOFTTECH_ReceiveGroupMsgs) group.mRecyclerViewItems.get(1)).getPicUri());
    }

    // 30
    @Test
    public void messagesAreEditedAndDeletedOnScreenAndInStore() {
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = teamChat(new SANDALWOODSSOFTTECH_MainActivity[1]);
        type(group, R.id.sendText, "mine");
        send(group);
        // Both edits come before the delete, so positions 3 (the own "mine") and 1 (Cid's message)
        // still point at the same rows; deleting row 0 first would move both by one.
        edit(group, 3, "mine, edited");
        edit(group, 1, "cid, edited");
        row(group, 0).findViewById(R.id.sendMsgs).performClick();
        menuClick(group.getString(R.string.delete));

        // Received messages show the sender's name before the text, so names appear in the text
        // list.
        assertEquals(Arrays.asList("Cid", "cid, edited", "Dan", "from dan", "mine, edited"), texts(messages(group)));
        // Received rows keep the member id (1 for Cid, 2 for Dan) and kind 2; the own row keeps -1
        // and kind 1, with the edited texts saved.
        assertEquals(Arrays.asList("1|cid, edited|2", "2|from dan|2", "-1|mine, edited|1"), stored(db(), "SELECT * FROM Tbl1"));
    }

    /**
     * Clicking a message's sendMsgs bubble opens its menu; "edit" starts EditMsg, the new text is
     * saved from there, and control returns to the group.
     */
    static void edit(SANDALWOODSSOFTTECH_FakeChatGroupNew group, int position, String text) {
        row(group, position).findViewById(R.id.sendMsgs).performClick();
        menuClick(group.getString(R.string.edit));
        SANDALWOODSSOFTTECH_EditMsg edit = next(group, SANDALWOODSSOFTTECH_EditMsg.class);
        type(edit, R.id.getNewChatname, text);
        click(edit, R.id.saveNewChatbtn);
        back(edit, group);
    }
}
