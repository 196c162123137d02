/*
 * Robolectric tests of the launcher. With no profile stored, the main screen shows its empty-list
 * hint and hides the chat list. After one profile is created through the Phone helpers, its name
 * appears among the list's texts, and opening row 0 shows that name in the chat header.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsEmptyListHint() {
        SANDALWOODSSOFTTECH_MainPage main = launch(SANDALWOODSSOFTTECH_MainPage.class).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.notProfile).getVisibility());
        // GONE rather than INVISIBLE, so the empty list takes no layout space.
        assertEquals(View.GONE, chats(main).getVisibility());
    }

    @Test
    public void createdProfileIsListedAndOpens() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        assertTrue(texts(chats(main.get())).contains("Maya"));
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        assertEquals("Maya", ((TextView) chat.findViewById(R.id.userNameTextView)).getText().toString());
    }
}
