/*
 * Robolectric tests of the one-to-one chat screen, together with helpers that CallTest also uses.
 * anna() creates and opens a chat from the home screen. write, onMessage and headerMenu each tap a
 * control and then pick a menu entry by its title. rows, row and kind read the message
 * RecyclerView, and messages reads the chat's own database table as "first|second|type" strings.
 * Row 0 in both the list and the table is the contact's info card, so messages added by a test
 * start at position 1.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.HomeTest.picture;

/** The one-to-one chat screen, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    @After
    public void stopGlide() {
        // Clears Glide's process-wide instance after every test, so image loads and caches from
        // one test do not carry into the next.
        Glide.tearDown();
    }

    /** A new chat "Anna" created and opened from the home screen, with storage allowed. */
    static SANDALWOODSSOFTTECH_FakeChatNew anna() {
        // The storage permission is granted on the application before the home screen launches, so
        // the chat already holds it.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SANDALWOODSSOFTTECH_MainActivity home = launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
        // StartTest makes the chat on the home screen and then opens its row, which returns the
        // chat screen.
        StartTest.create(home, R.id.idCreateChat, "Anna");
        return StartTest.open(home, "Anna", SANDALWOODSSOFTTECH_FakeChatNew.class);
    }

    static void write(SANDALWOODSSOFTTECH_FakeChatNew chat, String text, int choice) {
        ((EditText) chat.findViewById(R.id.sendText)).setText(text);
        // Send first opens a menu. The chosen entry, R.string.send or R.string.receive, decides
        // which side the message goes on.
        click(chat, R.id.sendBtn);
        menuClick(chat.getString(choice));
    }

    static RecyclerView rows(Activity chat) {
        return chat.findViewById(R.id.FakeChatRecyclerView);
    }

    static View row(Activity chat, int position) {
        // findViewHolderForAdapterPosition gives null for a row with no bound holder, so the list
        // is read through texts first.
        texts(rows(chat));
        return rows(chat).findViewHolderForAdapterPosition(position).itemView;
    }

    static int kind(Activity chat, int position) {
        // The adapter's view type encodes side and content. For example, the first test expects 1
        // for a sent text, 2 for a received one and 18 for an emoji-only text.
        return rows(chat).getAdapter().getItemViewType(position);
    }

    /** Taps a message's bubble and picks {@code title} from its menu. */
    static void onMessage(SANDALWOODSSOFTTECH_FakeChatNew chat, int position, int title) {
        row(chat, position).findViewById(R.id.sendMsgs).performClick();
        menuClick(chat.getString(title));
    }

    static void headerMenu(SANDALWOODSSOFTTECH_FakeChatNew chat, int title) {
        click(chat, R.id.NameTxt);
        menuClick(chat.getString(title));
    }

    static List<String> messages(SANDALWOODSSOFTTECH_FakeChatNew chat) {
        // Each chat has its own table, named "Tbl" plus the chat's TblID.
        return stored(SlipsTest.db(), "SELECT * FROM Tbl" + chat.TblID);
    }

    static String last(List<String> list) {
        // Throws on an empty list. A chat's table always has the info card row, though.
        return list.get(list.size() - 1);
    }

    /** The centre colour of the picture that {@code view} shows once it replaces {@code before}. */
    static int shown(ImageView view, Drawable before) throws InterruptedException {
        for (int i = 0; i < 300 && (view.getDrawable() == before || !(view.getDrawable() instanceof BitmapDrawable)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no picture shown", view.getDrawable() != before && view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void sentReceivedAndEmojiOnlyTextsShowOnTheirSideAndAreStored() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        write(chat, "hello", R.string.send);
        write(chat, "hi back", R.string.receive);
        // An emoji-only text gets its own row type and stored type.
        write(chat, "\u2764\uFE0F", R.string.send);
        List<String> shown = texts(rows(chat));
        // Only the last three texts are compared, because the info card's texts come first.
        assertEquals(Arrays.asList("hello", "hi back", "\u2764\uFE0F"), shown.subList(shown.size() - 3, shown.size()));
        assertEquals(Arrays.asList(1, 2, 18), Arrays.asList(kind(chat, 1), kind(chat, 2), kind(chat, 3)));
        // Sent text fills the first column and received text the second. The type is 0 for plain
        // text and 6 for emoji only. subList(1, 4) skips the info card row.
        assertEquals(Arrays.asList("hello|null|0", "null|hi back|0", "\u2764\uFE0F|null|6"), messages(chat).subList(1, 4));
        // Sending clears the input box.
        assertEquals("", chat.sendText.getText().toString());
    }

    @Test
    public void likeAndPickedStickerAreSentAsPictures() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        click(chat, R.id.sendLike);
        menuClick(chat.getString(R.string.send));
        click(chat, R.id.sendEmojiBtn);
        SANDALWOODSSOFTTECH_AddEmojis stickers = next(chat, SANDALWOODSSOFTTECH_AddEmojis.class);
        RecyclerView grid = stickers.findViewById(R.id.RecyclerViewID);
        texts(grid);
        // The third sticker in the grid is tapped on its inner image view; tapping the row itself
        // would not pick it.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        back(stickers, chat);
        // A picked sticker waits in the preview strip until it is sent.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.imgselectview).getVisibility());
        click(chat, R.id.sendBtn);
        menuClick(chat.getString(R.string.receive));
        assertEquals(View.GONE, chat.findViewById(R.id.imgselectview).getVisibility());
        // The like goes out as a sent picture named "new_big_thumb" and the sticker as a received
        // "z3". Both have stored type 3.
        assertEquals(Arrays.asList("new_big_thumb|null|3", "null|z3|3"), messages(chat).subList(1, 3));
        assertEquals(Arrays.asList(6, 7), Arrays.asList(kind(chat, 1), kind(chat, 2)));
        // The emojiCam view shows only on the received picture row.
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.emojiCam).getVisibility());
        assertEquals(View.VISIBLE, row(chat, 2).findViewById(R.id.emojiCam).getVisibility());
    }

    @Test
    public void galleryPictureIsPreviewedSentAndCanBeCancelled() throws Exception {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        // photo returns the saved file's path, and sending stores that exact path with type 1.
        String kiss = photo("DCIM", R.drawable.kissface);
        click(chat, R.id.galleryBtn);
        pickInGallery(chat);
        ViewGroup preview = chat.findViewById(R.id.imgselectview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(picture(R.drawable.kissface), shown(chat.findViewById(R.id.pickedImg), null));
        click(chat, R.id.sendBtn);
        menuClick(chat.getString(R.string.send));
        assertEquals(kiss + "|null|1", last(messages(chat)));
        assertEquals(picture(R.drawable.kissface), shown(row(chat, 1).findViewById(R.id.SendPicImg), null));

        click(chat, R.id.galleryBtn);
        pickInGallery(chat);
        // The preview's second child cancels the pick without sending anything.
        preview.getChildAt(1).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        // With no picture pending, the like button shows again and the send button is hidden.
        assertEquals(View.VISIBLE, chat.sendLike.getVisibility());
        assertEquals(View.INVISIBLE, chat.sendBtn.getVisibility());
        // Two rows means the info card plus the first picture, so the cancelled pick was never
        // stored.
        assertEquals(2, messages(chat).size());
    }

    @Test
    public void voiceClipNeedsALengthAndShowsOnTheChosenSide() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        click(chat, R.id.micBtn);
        SANDALWOODSSOFTTECH_VoiceActivity voice = next(chat, SANDALWOODSSOFTTECH_VoiceActivity.class);
        // Save without a length shows a toast and keeps the screen open.
        tap(voice, "Save");
        assertEquals("Plz set time.", ShadowToast.getTextOfLatestToast());
        assertFalse(voice.isFinishing());
        ((EditText) voice.findViewById(R.id.timeID)).setText("0:15");
        // RrecID puts the clip on the received side. That gives row type 15 and stores
        // "null|0:15|4", with the length in the second column.
        click(voice, R.id.RrecID);
        tap(voice, "Save");
        back(voice, chat);
        assertEquals(15, kind(chat, 1));
        assertTrue(texts(row(chat, 1)).contains("0:15"));
        assertEquals("null|0:15|4", last(messages(chat)));
    }

    @Test
    public void dateDividerNeedsItsFieldsThenShowsAndIsStored() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        headerMenu(chat, R.string.add_date_time);
        SANDALWOODSSOFTTECH_DateActivity date = next(chat, SANDALWOODSSOFTTECH_DateActivity.class);
        click(date, R.id.dailyRdBtn);
        // Done with only the repeat choice set is refused until a time is chosen.
        tap(date, "Done");
        assertEquals("Set Date & Time properly", ShadowToast.getTextOfLatestToast());
        assertFalse(date.isFinishing());
        click(date, R.id.layoutSetTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 13:05 is shown in 12-hour form as "1:05 PM".
        picker.updateTime(13, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback runs through the main looper, so idle is needed before Done.
        idle();
        tap(date, "Done");
        back(date, chat);
        // A date divider is row type 5 and stored type 2, with its text in the first column.
        assertEquals(5, kind(chat, 1));
        assertEquals(Arrays.asList("1:05 PM"), texts(row(chat, 1)));
        assertEquals("1:05 PM|null|2", last(messages(chat)));
    }

    @Test
    public void chatSettingsShowInHeaderAndBubblesAndAreStored() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        write(chat, "hello", R.string.send);
        headerMenu(chat, R.string.chat_settings);
        SANDALWOODSSOFTTECH_NameSet settings = next(chat, SANDALWOODSSOFTTECH_NameSet.class);
        EditText name = settings.findViewById(R.id.enterName);
        assertEquals("Anna", name.getText().toString());
        name.setText("Bella");
        // Choosing "active ago" gives the status "Active 2 hours ago" and hides the online dot.
        click(settings, R.id.RbActiveAgo);
        click(settings, R.id.c3);
        tap(settings, "Save");
        back(settings, chat);
        assertEquals("Bella", ((TextView) chat.findViewById(R.id.NameTxt)).getText().toString());
        assertEquals("Active 2 hours ago", chat.activeAgoTv.getText().toString());
        assertEquals(View.GONE, chat.onlineDot.getVisibility());
        // The new name reaches the header and the info card in row 0.
        assertEquals("Bella", texts(row(chat, 0)).get(0));
        GradientDrawable bubble = (GradientDrawable) row(chat, 1).findViewById(R.id.sendMsgs).getBackground();
        // The sent bubble is tinted with the chosen colour c3.
        assertEquals(ContextCompat.getColor(chat, R.color.c3), bubble.getColor().getDefaultColor());
        // The name, status and colour key are stored together in the chat's ChatTables row.
        assertEquals(Arrays.asList("Bella|Active 2 hours ago|c3"), stored(SlipsTest.db(), "SELECT MsgName, ActiveAgo, ChatColor FROM ChatTables"));
    }

    @Test
    public void contactPictureFromGalleryShowsAndIsStored() throws Exception {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        String kiss = photo("DCIM", R.drawable.kissface);
        ImageView picture = chat.findViewById(R.id.myImg);
        // The old drawable is kept so shown waits for the picked photo, not the default picture.
        Drawable before = picture.getDrawable();
        click(chat, R.id.myImg);
        menuClick(chat.getString(R.string.set_profile_picture));
        pickInGallery(chat);
        assertEquals(picture(R.drawable.kissface), shown(picture, before));
        // The contact picture is stored as the gallery file's path in MsgPic.
        assertEquals(Arrays.asList(kiss), stored(SlipsTest.db(), "SELECT MsgPic FROM ChatTables"));
    }

    @Test
    public void blockHidesCallsAndStatusUntilUnblocked() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        headerMenu(chat, R.string.block);
        assertEquals(View.VISIBLE, chat.blockLayout.getVisibility());
        // Blocking hides both call buttons and the status line.
        assertEquals(View.INVISIBLE, chat.voiceBtn.getVisibility());
        assertEquals(View.INVISIBLE, chat.videoBtn.getVisibility());
        assertEquals(View.GONE, chat.activeAgoTv.getVisibility());
        click(chat, R.id.BlockBtn);
        menuClick(chat.getString(R.string.unblock));
        assertEquals(View.INVISIBLE, chat.blockLayout.getVisibility());
        assertEquals(View.VISIBLE, chat.voiceBtn.getVisibility());
        assertEquals(View.VISIBLE, chat.videoBtn.getVisibility());
        assertEquals(View.VISIBLE, chat.activeAgoTv.getVisibility());
        // Unblocking restores the status line with "Active now".
        assertEquals("Active now", chat.activeAgoTv.getText().toString());
    }

    @Test
    public void editedMessageMustNotBeEmptyAndIsShownAndStored() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        write(chat, "helo", R.string.send);
        onMessage(chat, 1, R.string.edit);
        SANDALWOODSSOFTTECH_EditMsg edit = next(chat, SANDALWOODSSOFTTECH_EditMsg.class);
        assertEquals("helo", edit.newName.getText().toString());
        // An empty edit shows a toast and keeps the edit screen open.
        edit.newName.setText("");
        click(edit, R.id.saveNewChatbtn);
        assertEquals("Plz write some text.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        edit.newName.setText("hello");
        click(edit, R.id.saveNewChatbtn);
        back(edit, chat);
        assertEquals(Arrays.asList("hello"), texts(row(chat, 1)));
        assertEquals("hello|null|0", last(messages(chat)));
    }

    @Test
    public void removedMessagesShowAsUnsentAndDeletedOneIsGone() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        write(chat, "one", R.string.send);
        write(chat, "two", R.string.receive);
        write(chat, "three", R.string.send);
        // Removing keeps a row in place with type 5, so later positions still line up. The row at
        // position 3 is deleted last, after the removals.
        onMessage(chat, 1, R.string.remove_message);
        onMessage(chat, 2, R.string.remove_message);
        onMessage(chat, 3, R.string.delete);
        List<String> shown = texts(rows(chat));
        // A removed sent message reads "You removed a message", and a removed received one names
        // the contact.
        assertEquals(Arrays.asList("You removed a message", "Anna unsent a message"), shown.subList(shown.size() - 2, shown.size()));
        // The deleted message is gone from the table, while the removed ones keep their text.
        assertEquals(Arrays.asList("one|null|5", "null|two|5"), messages(chat).subList(1, messages(chat).size()));
    }

    @Test
    public void statusMarkShowsBesideTheMessage() throws Exception {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        write(chat, "hello", R.string.send);
        ImageView mark = row(chat, 1).findViewById(R.id.PrPic);
        // The mark shown right after sending is the "seen" mark; the loop's end checks it against
        // set_seen.
        int seen = shown(mark, null);
        // Each pair is a menu title and the drawable its mark should show.
        int[][] marks = {{R.string.not_send, R.drawable.ic_new_notsend_circle},
                {R.string.not_received, R.drawable.ic_new_notrecieved_circle},
                {R.string.set_received, R.drawable.ic_new_notseen_circle}};
        for (int[] choice : marks) {
            Drawable before = mark.getDrawable();
            onMessage(chat, 1, choice[0]);
            // The title is the assertion message, so a failure names the status that went wrong.
            assertEquals(chat.getString(choice[0]), picture(choice[1]), shown(mark, before));
        }
        Drawable before = mark.getDrawable();
        onMessage(chat, 1, R.string.set_seen);
        assertEquals(seen, shown(mark, before));
    }

    @Test
    public void editedInfoCardShowsItsTwoLinesAndIsStored() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        // Tapping the info card in row 0 opens its editor.
        row(chat, 0).performClick();
        SANDALWOODSSOFTTECH_EditInfo info = next(chat, SANDALWOODSSOFTTECH_EditInfo.class);
        info.info1TV.setText("Works at Acme");
        info.info2TV.setText("Lives in Paris");
        click(info, R.id.sBtnID);
        back(info, chat);
        assertEquals(Arrays.asList("Anna", "Works at Acme", "Lives in Paris"), texts(row(chat, 0)));
        // The card's two lines fill the first and second columns, with type 7.
        assertEquals("Works at Acme|Lives in Paris|7", messages(chat).get(0));
    }
}
