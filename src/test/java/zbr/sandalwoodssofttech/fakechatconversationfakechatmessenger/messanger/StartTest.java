/*
 * Follows the messanger part from its launcher. A chat or group is made through the home screen's
 * popup and AddChat, then opened from the home list, and each test checks that what was entered
 * reaches the next screen. SlipsTest also uses create, list and open. open relies on chat rows
 * starting at home-list position 2, with the status strip at position 1.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Creates a chat (group when {@code popupId} is idCreateGroup) from the home screen's popup. */
    static void create(Activity home, int popupId, String name) {
        // idGmsgs opens the popup whose item (idCreateChat or idCreateGroup) decides the chat
        // kind.
        click(home, R.id.idGmsgs);
        popupClick(popupId);
        SANDALWOODSSOFTTECH_AddChat add = next(home, SANDALWOODSSOFTTECH_AddChat.class);
        ((EditText) add.findViewById(R.id.getNewChatname)).setText(name);
        click(add, R.id.saveNewChatbtn);
        // Returns to the home activity, whose list is then expected to include the new chat.
        back(add, home);
    }

    static RecyclerView list(Activity home) {
        return home.findViewById(R.id.RecyclerViewID);
    }

    /** Opens the chat named {@code name} from the home list, as a tap on its row does. */
    static <T extends Activity> T open(Activity home, String name, Class<T> type) {
        RecyclerView list = list(home);
        texts(list);
        // Starts at 2 to skip the two leading rows; the first row whose texts contain the name is
        // tapped. If none matches, the AssertionError fails the test.
        for (int i = 2; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(name)) {
                row.performClick();
                // Returns the activity the tap started, as the requested type.
                return next(home, type);
            }
        }
        throw new AssertionError("no chat " + name);
    }

    @Test
    public void launcherShowsHomeWithCreatedChat() {
        ActivityController<SANDALWOODSSOFTTECH_MainActivity> home = launch(SANDALWOODSSOFTTECH_MainActivity.class);
        create(home.get(), R.id.idCreateChat, "Anna");
        assertTrue(texts(list(home.get())).contains("Anna"));
    }

    @Test
    public void receiveInGroupSendsAsChosenMember() {
        ActivityController<SANDALWOODSSOFTTECH_MainActivity> home = launch(SANDALWOODSSOFTTECH_MainActivity.class);
        // The new group is the first chat, so its member table is UTbl1, which the raw insert
        // fills with two members.
        create(home.get(), R.id.idCreateGroup, "Team");
        home.get().openOrCreateDatabase("FakeChatDB.db", 0, null)
                .execSQL("INSERT INTO UTbl1 (Uname, PicUri) VALUES ('Bob', ''), ('Cid', '')");
        texts(list(home.get()));
        // Position 2 is the first chat row, here the only one, Team.
        list(home.get()).findViewHolderForAdapterPosition(2).itemView.performClick();
        SANDALWOODSSOFTTECH_FakeChatGroupNew group = next(home.get(), SANDALWOODSSOFTTECH_FakeChatGroupNew.class);
        ((EditText) group.findViewById(R.id.sendText)).setText("hello");
        click(group, R.id.sendBtn);
        menuClick(group.getString(R.string.receive));
        SANDALWOODSSOFTTECH_SelectGroupUser select = next(group, SANDALWOODSSOFTTECH_SelectGroupUser.class);
        RecyclerView members = select.findViewById(R.id.RecyclerViewID);
        // Both inserted members are offered, Bob at 0 and Cid at 1.
        assertEquals(2, members.getAdapter().getItemCount());
        texts(members);
        // Picking Cid must send the typed text as Cid, so the chat shows both the name and the
        // message.
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        back(select, group);
        assertTrue(texts(group.findViewById(R.id.FakeChatRecyclerView)).containsAll(java.util.Arrays.asList("Cid", "hello")));
    }

    @Test
    public void statusSetInSetStatusShowsInStrip() {
        ActivityController<SANDALWOODSSOFTTECH_MainActivity> home = launch(SANDALWOODSSOFTTECH_MainActivity.class);
        create(home.get(), R.id.idCreateChat, "Anna");
        // Opening and closing the chat once comes before the strip check; returnTo then resumes
        // the home screen so the list is rebuilt.
        list(home.get()).findViewHolderForAdapterPosition(2).itemView.performClick();
        next(home.get(), SANDALWOODSSOFTTECH_FakeChatNew.class).finish();
        returnTo(home);
        // The status strip is a RecyclerView inside home-list row 1.
        RecyclerView strip = list(home.get()).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recViewStatus);
        texts(strip);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        SANDALWOODSSOFTTECH_SetStatus setStatus = next(null, SANDALWOODSSOFTTECH_SetStatus.class);
        RecyclerView chats = setStatus.findViewById(R.id.RecyclerViewID);
        texts(chats);
        // Choosing Anna, the only chat, in SetStatus must add her to the strip.
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        setStatus.finish();
        returnTo(home);
        // The strip is fetched again after returning, because the home list's rows may have been
        // rebound.
        strip = list(home.get()).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recViewStatus);
        texts(list(home.get()));
        // Strip position 1, after the first item, must now use view type 7.
        assertEquals(7, strip.getAdapter().getItemViewType(1));
    }
}
