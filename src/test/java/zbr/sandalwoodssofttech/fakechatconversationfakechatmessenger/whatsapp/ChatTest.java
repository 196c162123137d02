/*
 * Walks the whatsapp part's chat screens from its launcher. Profiles are made on MainPage and
 * opened as ChatPage; messages are sent, edited and deleted through the edit screens, and each
 * check is read back from the views the user sees. The field main holds the current test's list
 * screen and is set by newChat or by the test itself before row, rowOf, lastSeen or backToList
 * read it. In the conversation list child 0 is a hidden row, so message i is child i + 1.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CreateChatProfile;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_EditChatMessage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_EditChatPhoto;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_EditChatVoice;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_EditProfile;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

/** The whatsapp part's chat jobs, followed from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

    /**
     * Set at the start of each test before any list helper uses it.
     */
    private ActivityController<SANDALWOODSSOFTTECH_MainPage> main;

    // 1. the chat list row

    @Test
    public void listRowShowsLastMessageTickAndTime() {
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        // The time is captured on both sides of send, so the row's time passes even if the minute
        // changes during the send.
        String before = hhmm();
        send(chat.get(), "see you");
        String after = hhmm();
        View row = backToList(chat);
        assertTrue(texts(row).contains("see you"));
        ImageView tick = row.findViewById(R.id.readStatus_row);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // A message the user sent shows the v_2_blues tick in the list row.
        assertEquals(R.drawable.v_2_blues, res(tick));
        String date = ((TextView) row.findViewById(R.id.date_row)).getText().toString();
        assertTrue(date, date.equals(before) || date.equals(after));

        chat = openChat(main.get(), 0);
        asFriend(chat.get());
        // An empty send makes a voice note; sent as the friend, the row shows its 00:14 length, no
        // read tick and the green mic icon.
        send(chat.get(), "");
        row = backToList(chat);
        assertTrue(texts(row).contains("00:14"));
        assertEquals(View.GONE, row.findViewById(R.id.readStatus_row).getVisibility());
        ImageView type = row.findViewById(R.id.messageType_row);
        assertEquals(View.VISIBLE, type.getVisibility());
        assertEquals(R.drawable.voice_mic_green, res(type));
    }

    // 2. create a chat profile

    @Test
    public void createdProfileShowsPickedPhoto() {
        // Storage permission is granted before picking, so the picked image reaches the view.
        grantStorage();
        main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        click(main.get(), R.id.fab);
        SANDALWOODSSOFTTECH_CreateChatProfile create = next(main.get(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
        click(create, R.id.profile_photo_imageview);
        pick(create, photo(120, 90));
        // The 120-pixel width is the marker for the picked photo, checked on the create screen,
        // the list row and the chat header.
        assertEquals(120, width(create.findViewById(R.id.profile_photo_imageview)));
        ((EditText) create.findViewById(R.id.name_editText)).setText("Maya");
        tap(create, "Save");
        assertTrue(create.isFinishing());
        returnTo(main);
        assertEquals(120, width(row(0).findViewById(R.id.profile_photo_row_imageview)));
        assertEquals(120, width(openChat(main.get(), 0).get().findViewById(R.id.userPicture)));
    }

    @Test
    public void emptyNameIsRefusedWithWarning() {
        main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        click(main.get(), R.id.fab);
        SANDALWOODSSOFTTECH_CreateChatProfile create = next(main.get(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
        tap(create, "Save");
        // Saving with no name must keep the screen open and show the warning text inside
        // coordinatorLayout.
        assertFalse(create.isFinishing());
        assertTrue(texts(create.findViewById(R.id.coordinatorLayout)).contains(create.getString(R.string.enter_name_warning)));
        returnTo(main);
        // notProfile stays visible because no profile was stored.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.notProfile).getVisibility());
    }

    // 3. open a conversation

    @Test
    public void headerShowsTypingOnlineOrStatusAndDate() {
        main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        // Ann is online and typing, Bob only online, Cid and Dan offline with a status. The header
        // must show typing…, online, the status, or, for Dan, hide the line.
        create("Ann", "", true, true);
        create("Bob", "", true, false);
        create("Cid", "at the gym", false, false);
        create("Dan", "ok", false, false);
        assertEquals("typing…", lastSeen("Ann").getText().toString());
        assertEquals("online", lastSeen("Bob").getText().toString());
        assertEquals("at the gym", lastSeen("Cid").getText().toString());
        assertEquals(View.GONE, lastSeen("Dan").getVisibility());
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), rowOf("Cid")).get();
        assertEquals("Cid", ((TextView) chat.findViewById(R.id.userNameTextView)).getText().toString());
        // A newly opened conversation's date label reads Today.
        assertEquals("Today", ((TextView) chat.findViewById(R.id.changeDateTW)).getText().toString());
    }

    // 4. add text as me and as the friend, and a voice note

    @Test
    public void authorBubbleSwitchesSides() {
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        send(chat.get(), "hi");
        // After the bubble tap it shows chat_receive, and both following sends, the text and the
        // voice note, go out as the friend's.
        asFriend(chat.get());
        assertEquals(R.drawable.chat_receive, res(chat.get().findViewById(R.id.msgAuthorBubble)));
        send(chat.get(), "hey");
        send(chat.get(), "");
        chat.get().finish();
        // Reopening from the list rebuilds the rows from storage, so the sides checked below are
        // the stored ones.
        List<View> rows = rows(openChat(main.get(), 0).get());
        assertEquals(3, rows.size());
        assertTrue(mine(rows.get(0)) && texts(rows.get(0)).contains("hi"));
        assertTrue(!mine(rows.get(1)) && texts(rows.get(1)).contains("hey"));
        assertTrue(!mine(rows.get(2)) && texts(rows.get(2)).contains("00:14"));
    }

    // 5. the emoji keyboard

    @Test
    public void emojiToggleShowsAndHidesEmojiKeyboard() {
        SANDALWOODSSOFTTECH_ChatPage chat = newChat("Maya").get();
        ImageView toggle = chat.findViewById(R.id.emojiToggleImageView);
        click(chat, R.id.emojiToggleImageView);
        // An 800-pixel bottom inset stands in for the soft keyboard, which the emoji popup needs
        // before it can show.
        keyboardHeight(chat, 800);
        assertTrue(chat.emojiPopup.isShowing());
        assertEquals(R.drawable.keyboard, res(toggle));
        click(chat, R.id.emojiToggleImageView);
        assertFalse(chat.emojiPopup.isShowing());
        // The toggle icon flips between keyboard while the popup shows and smiley once it is
        // hidden.
        assertEquals(R.drawable.smiley, res(toggle));
    }

    // 6. add a photo message

    @Test
    public void pickedPhotoIsSentAsPictureRow() {
        grantStorage();
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        click(chat.get(), R.id.cameraImageView);
        // A 300 by 200 picked photo must become one picture row, 300 pixels wide, sent as the
        // user.
        pick(chat.get(), photo(300, 200));
        chat.get().finish();
        List<View> rows = rows(openChat(main.get(), 0).get());
        assertEquals(1, rows.size());
        assertEquals(300, width(rows.get(0).findViewById(R.id.msgPicture)));
        assertTrue(mine(rows.get(0)));
    }

    // 7. edit and delete a text message

    @Test
    public void textMessageIsEditedAndDeleted() {
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        send(chat.get(), "hi");
        SANDALWOODSSOFTTECH_EditChatMessage edit = editRow(chat, 0, SANDALWOODSSOFTTECH_EditChatMessage.class);
        EditText text = edit.findViewById(R.id.messageEditText_edit);
        assertEquals("hi", text.getText().toString());
        // The edit screen opens with the stored values: text hi, toggle checked for the user's
        // message, blue tick.
        assertTrue(((ToggleButton) edit.findViewById(R.id.who_sent_toggle)).isChecked());
        assertEquals(R.drawable.v_2_blues, res(edit.findViewById(R.id.forward_status)));
        text.setText("hello");
        // Unchecking the author toggle and tapping the tick change the sender and the read state;
        // the time is set to 9:00.
        click(edit, R.id.who_sent_toggle);
        click(edit, R.id.forward_status);
        click(edit, R.id.timeTextView);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(edit, "Save");
        assertTrue(edit.isFinishing());
        returnTo(chat);
        View row = rows(chat.get()).get(0);
        assertFalse(mine(row));
        // After save the row is the friend's, with the new text and 09:00.
        assertTrue(texts(row).containsAll(List.of("hello", "09:00")));

        edit = editRow(chat, 0, SANDALWOODSSOFTTECH_EditChatMessage.class);
        assertFalse(((ToggleButton) edit.findViewById(R.id.who_sent_toggle)).isChecked());
        // Reopening shows the saved state: toggle unchecked and gray tick.
        assertEquals(R.drawable.v_2_gray, res(edit.findViewById(R.id.forward_status)));
        tap(edit, "Delete");
        assertTrue(edit.isFinishing());
        returnTo(chat);
        assertEquals(0, rows(chat.get()).size());
    }

    // 8. edit a photo message and a voice message (Delete is the text editor's, inherited)

    @Test
    public void photoMessageIsEdited() {
        grantStorage();
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        click(chat.get(), R.id.cameraImageView);
        pick(chat.get(), photo(300, 200));
        // Returns to the chat after the picker, so the new row can be edited.
        returnTo(chat);
        SANDALWOODSSOFTTECH_EditChatPhoto edit = editRow(chat, 0, SANDALWOODSSOFTTECH_EditChatPhoto.class);
        // The photo editor hides the text field and shows the stored picture, 300 pixels wide.
        assertEquals(View.GONE, edit.findViewById(R.id.messageEditText_edit).getVisibility());
        assertEquals(300, width(edit.findViewById(R.id.edit_photo)));
        click(edit, R.id.edit_photo);
        // Replacing it with a 240-pixel-wide photo must change the row after saving.
        pick(edit, photo(240, 160));
        tap(edit, "Save");
        returnTo(chat);
        assertEquals(240, width(rows(chat.get()).get(0).findViewById(R.id.msgPicture)));
    }

    @Test
    public void voiceMessageIsEdited() {
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        send(chat.get(), "");
        SANDALWOODSSOFTTECH_EditChatVoice edit = editRow(chat, 0, SANDALWOODSSOFTTECH_EditChatVoice.class);
        EditText length = edit.findViewById(R.id.messageEditText_edit);
        // The voice editor reuses the text field for the length, starting at 00:14.
        assertEquals("00:14", length.getText().toString());
        length.setText("01:30");
        tap(edit, "Save");
        returnTo(chat);
        assertTrue(texts(rows(chat.get()).get(0)).contains("01:30"));
    }

    // 9. edit and delete the chat profile

    @Test
    public void profileIsEditedFromTitleBarAndDeleted() {
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat = newChat("Maya");
        // Tapping the title bar finishes the chat and opens EditProfile with the stored name.
        SANDALWOODSSOFTTECH_EditProfile edit = titleBar(chat.get());
        assertEquals("Maya", ((EditText) edit.findViewById(R.id.name_editText)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_editText)).setText("Mia");
        ((EditText) edit.findViewById(R.id.status_editText)).setText("busy now");
        tap(edit, "Save");
        assertTrue(edit.isFinishing());
        returnTo(main);
        assertTrue(texts(row(0)).contains("Mia"));
        // The new status must show in the header as the line under the name.
        assertEquals("busy now", lastSeen("Mia").getText().toString());

        edit = titleBar(openChat(main.get(), 0).get());
        click(edit, R.id.delete);
        assertTrue(edit.isFinishing());
        returnTo(main);
        // Deleting the only profile leaves the empty-list notice visible.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.notProfile).getVisibility());
    }

    // Ways through the screens

    private ActivityController<SANDALWOODSSOFTTECH_ChatPage> newChat(String name) {
        // Launches a fresh list, makes one profile, and opens it, at row 0.
        main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, name);
        return openChat(main.get(), 0);
    }

    private void create(String name, String status, boolean online, boolean typing) {
        click(main.get(), R.id.fab);
        SANDALWOODSSOFTTECH_CreateChatProfile create = next(main.get(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
        ((EditText) create.findViewById(R.id.name_editText)).setText(name);
        ((EditText) create.findViewById(R.id.status_editText)).setText(status);
        // Each switch starts off, so one click turns it on.
        if (online) click(create, R.id.online_switch);
        if (typing) click(create, R.id.typing_switch);
        tap(create, "Save");
        returnTo(main);
    }

    private TextView lastSeen(String name) {
        // Opens the named chat just to read its header line. Finishing it afterwards leaves the
        // view object readable by the caller.
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), rowOf(name)).get();
        chat.finish();
        return chat.findViewById(R.id.lastSeenTextView);
    }

    private View row(int index) {
        ListView list = chats(main.get());
        // The returned texts are discarded; the call is made on the list before its children are
        // read.
        texts(list);
        return list.getChildAt(index);
    }

    private int rowOf(String name) {
        ListView list = chats(main.get());
        texts(list);
        // Only children on screen are searched; a name not shown fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    private View backToList(ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat) {
        // Closing the chat and resuming main lets the list refresh before row 0 is read.
        chat.get().finish();
        returnTo(main);
        return row(0);
    }

    /** The next message is the friend's: type, tap the author bubble, clear. */
    private static void asFriend(SANDALWOODSSOFTTECH_ChatPage chat) {
        EditText field = chat.findViewById(R.id.messageEditText);
        field.setText("x");
        click(chat, R.id.msgAuthorBubble);
        field.setText("");
    }

    /** The message rows on screen, without the list's hidden first row. */
    private static List<View> rows(SANDALWOODSSOFTTECH_ChatPage chat) {
        ListView list = chat.findViewById(R.id.chatPage_listView);
        texts(list);
        List<View> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Rows the user sent carry a tick; the friend's do not. */
    private static boolean mine(View row) {
        // Relies on the sent-row layout having a readStatus view, so findViewById returns null on
        // a friend's row.
        return row.findViewById(R.id.readStatus) != null;
    }

    private static <T extends Activity> T editRow(ActivityController<SANDALWOODSSOFTTECH_ChatPage> chat, int index, Class<T> type) {
        ListView list = chat.get().findViewById(R.id.chatPage_listView);
        texts(list);
        // index + 1 skips the hidden first child, so index 0 is the first message.
        list.performItemClick(list.getChildAt(index + 1), index + 1, 0);
        return next(chat.get(), type);
    }

    private static SANDALWOODSSOFTTECH_EditProfile titleBar(SANDALWOODSSOFTTECH_ChatPage chat) {
        click(chat, R.id.titleLayout);
        // The chat must finish as the profile editor starts.
        assertTrue(chat.isFinishing());
        return next(chat, SANDALWOODSSOFTTECH_EditProfile.class);
    }

    private static void grantStorage() {
        // Grants read access through the shadow application, for the photo picks.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The soft keyboard comes up, {@code px} high, as the window insets report it. */
    private static void keyboardHeight(Activity activity, int px) {
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 0, 0, px)).build());
        // Advances the main looper one second so work the inset change posts has run before the
        // popup is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int res(View image) {
        // Reports the drawable resource id the image was created from, through Robolectric's
        // drawable shadow.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static int width(View image) {
        // Assumes a BitmapDrawable; any other drawable fails with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
    }

    private static String hhmm() {
        // Twenty-four-hour hours and minutes in the default locale and time zone, the same form
        // the rows are compared against.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
