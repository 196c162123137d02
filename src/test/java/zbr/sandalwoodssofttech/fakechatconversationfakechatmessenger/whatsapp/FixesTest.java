/*
 * Robolectric tests that each start a fresh main screen, create the profile Maya and open its
 * first chat through the shared Phone and AppTest helpers. They check four things. Sends must
 * reach the chat list's adapter observers. An empty settings title must leave the call screen's
 * default title, even after the application's onCreate runs again. A date chosen in the picker
 * dialog must survive reopening the chat. Long-pressing the first chat row must toggle its unread
 * counter.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CallPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_MainPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

/** The empty handlers, the send crash and the empty title found by following whatsapp/'s jobs from its start. */
@RunWith(RobolectricTestRunner.class)
public class FixesTest extends AppTest {

    @Test
    public void sentMessagesShowAtOnce() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        ListView list = chat.findViewById(R.id.chatPage_listView);
        // ChatPageAdapter's changes show only once it tells its list; a list it has not told
        // throws on its next layout that is not preceded by a measure.
        int[] told = {0};
        // Registered after the chat opens, so only the two sends below are counted; each must
        // notify once, giving 2.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        send(chat, "hello there");
        send(chat, "");
        assertEquals(2, told[0]);
        List<String> shown = texts(list);
        assertTrue(shown.contains("hello there"));
        assertTrue(shown.contains("00:14"));
    }

    @Test
    public void emptyTitleInSettingsLeavesCallScreensOwnTitle() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        // Saving green first makes the later empty save replace a real title. Green alone would
        // give GREEN VOICE CALL, as in MoreTest, so the empty save must drop that prefix.
        for (String title : new String[]{"green", ""}) {
            click(chat, R.id.options_imageView);
            SANDALWOODSSOFTTECH_Settings settings = next(chat, SANDALWOODSSOFTTECH_Settings.class);
            ((EditText) settings.findViewById(R.id.title_edit)).setText(title);
            click(settings, R.id.save_button);
        }
        click(chat, R.id.phone_imageView);
        assertEquals("VOICE CALL", texts(next(chat, SANDALWOODSSOFTTECH_CallPage.class).findViewById(R.id.call_page_title)).get(0));
        ((SANDALWOODSSOFTTECH_App) app()).onCreate();
        click(chat, R.id.phone_imageView);
        assertEquals("VOICE CALL", texts(next(chat, SANDALWOODSSOFTTECH_CallPage.class).findViewById(R.id.call_page_title)).get(0));
    }

    @Test
    public void pickedConversationDateIsStoredAndShown() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        click(chat, R.id.changeDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is the January in the expected label.
        picker.updateDate(2021, 0, 5);
        // Only the positive button delivers the date to the dialog's listener; updateDate alone
        // stores nothing.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("January 5, 2021", ((TextView) chat.findViewById(R.id.changeDateTW)).getText().toString());
        chat.finish();
        // A new chat screen is built here, so the label can match only if the date was kept, not
        // just shown.
        SANDALWOODSSOFTTECH_ChatPage again = openChat(main.get(), 0).get();
        assertEquals("January 5, 2021", ((TextView) again.findViewById(R.id.changeDateTW)).getText().toString());
    }

    @Test
    public void longPressMarksChatUnreadAndReadAgain() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        chat.setNextMessageAuthor(null);
        send(chat, "are you there?");
        chat.finish();
        returnTo(main);
        // The counter starts hidden; the first long press shows it reading 1, and the second hides
        // it again.
        assertEquals(View.INVISIBLE, counter(main.get()).getVisibility());
        longPress(main.get());
        assertEquals(View.VISIBLE, counter(main.get()).getVisibility());
        assertEquals("1", counter(main.get()).getText().toString());
        longPress(main.get());
        assertEquals(View.INVISIBLE, counter(main.get()).getVisibility());
    }

    /**
     * The texts(...) result is dropped; the call is kept for its effect on the list before
     * getChildAt(0), which gives null, and then fails, when no row is attached.
     */
    private static TextView counter(SANDALWOODSSOFTTECH_MainPage main) {
        ListView list = chats(main);
        texts(list);
        return list.getChildAt(0).findViewById(R.id.counter);
    }

    private static void longPress(SANDALWOODSSOFTTECH_MainPage main) {
        ListView list = chats(main);
        // Invokes the long-click listener directly for row 0 with id 0 rather than through a
        // touch, then idles so queued work runs before the counter is read.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
    }
}
