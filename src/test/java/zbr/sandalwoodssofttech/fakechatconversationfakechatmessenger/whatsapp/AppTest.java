package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CreateChatProfile;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_MainPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;

import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

/** Ways through the whatsapp part's screens that its tests share. */
public abstract class AppTest {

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

    /** Opens the chat in row {@code row} of the list, as a tap does. */
    static ActivityController<SANDALWOODSSOFTTECH_ChatPage> openChat(SANDALWOODSSOFTTECH_MainPage main, int row) {
        ListView list = chats(main);
        texts(list);
        list.performItemClick(list.getChildAt(row), row, 0);
        Bundle extras = started(main, SANDALWOODSSOFTTECH_ChatPage.class).getExtras();
        return show(SANDALWOODSSOFTTECH_ChatPage.class, new android.content.Intent(main, SANDALWOODSSOFTTECH_ChatPage.class).putExtras(extras));
    }

    /** Types {@code text} (nothing for a voice note) and taps send. */
    static void send(SANDALWOODSSOFTTECH_ChatPage chat, String text) {
        ((EditText) chat.findViewById(R.id.messageEditText)).setText(text);
        click(chat, R.id.sendButton);
    }
}
