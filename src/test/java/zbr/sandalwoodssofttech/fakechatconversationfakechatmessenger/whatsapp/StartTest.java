package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CreateChatProfile;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_MainPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The part keeps one Database for the whole process; each test is a fresh start of the app. */
    @After
    public void endProcess() throws Exception {
        Field instance = Database.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Creates a chat profile through the list's + button, and comes back to the list. */
    static void createProfile(ActivityController<SANDALWOODSSOFTTECH_MainPage> main, String name) {
        click(main.get(), R.id.fab);
        SANDALWOODSSOFTTECH_CreateChatProfile create = next(main.get(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
        ((EditText) create.findViewById(R.id.name_editText)).setText(name);
        create.saveButton(null);
        returnTo(main);
    }

    static ListView chats(SANDALWOODSSOFTTECH_MainPage main) {
        return main.findViewById(R.id.chats_listView);
    }

    @Test
    public void launcherShowsEmptyListHint() {
        SANDALWOODSSOFTTECH_MainPage main = launch(SANDALWOODSSOFTTECH_MainPage.class).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.notProfile).getVisibility());
        assertEquals(View.GONE, chats(main).getVisibility());
    }

    @Test
    public void createdProfileIsListedAndOpens() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        ListView list = chats(main.get());
        assertTrue(texts(list).contains("Maya"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        SANDALWOODSSOFTTECH_ChatPage chat = next(main.get(), SANDALWOODSSOFTTECH_ChatPage.class);
        assertEquals("Maya", ((TextView) chat.findViewById(R.id.userNameTextView)).getText().toString());
    }
}
