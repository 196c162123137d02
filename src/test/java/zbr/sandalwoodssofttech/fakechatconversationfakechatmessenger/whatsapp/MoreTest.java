/*
 * Robolectric tests of screens reached from the main and chat screens. They cover the call
 * screen's name, timer and link to the video call, and the settings that change the chat's
 * background, text size and call title. They also cover a picture picked from an empty-text
 * message row, refused photo permission, the bundled other-apps list, pushed messages shown over a
 * resumed screen, and where the No ads entries lead. Each test starts a fresh main screen through
 * the shared Phone and AppTest helpers, often creates one profile and opens its chat, then checks
 * views, finishing state or the next started intent.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SANDALWOODSSOFTTECH_VideoCallNew;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_AutoChangeProfilePhoto;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CallPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CreateChatProfile;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_EditChatMessage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_MainPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_OtherApps;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_PushNotificationShow;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_Settings;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.PushNotification;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.DataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {

    @Test
    public void callScreenShowsNameAndCountsAndVideoCallOpens() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        click(chat, R.id.phone_imageView);
        // The call screen is built from what the chat screen started, so Maya below must reach it
        // from the chat.
        ActivityController<SANDALWOODSSOFTTECH_CallPage> call = show(SANDALWOODSSOFTTECH_CallPage.class, started(chat, SANDALWOODSSOFTTECH_CallPage.class));
        assertEquals("Maya", text(call.get(), R.id.call_page_name));
        // 64 s of simulated main-looper time is expected to read 01:05, one second more than the
        // time elapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));
        assertEquals("01:05", text(call.get(), R.id.call_page_time));
        call.pause().stop().destroy();
        // After the call screen is destroyed, 5 more seconds still leave 01:05; a timer that kept
        // running would show 01:10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("01:05", text(call.get(), R.id.call_page_time));
        // The chat's attachment icon is expected to open the video call screen from the messanger
        // package.
        click(chat, R.id.attachment_imageView);
        assertNotNull(next(chat, SANDALWOODSSOFTTECH_VideoCallNew.class));
    }

    @Test
    public void settingsShowInChatAndCallScreen() throws IOException {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> controller = openChat(main.get(), 0);
        SANDALWOODSSOFTTECH_ChatPage chat = controller.get();
        send(chat, "hello there");
        click(chat, R.id.options_imageView);
        SANDALWOODSSOFTTECH_Settings settings = next(chat, SANDALWOODSSOFTTECH_Settings.class);
        // Granted before the background button is pressed, so the picker can open without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(settings, R.id.bg_button);
        // The odd 37 by 23 size lets assertPicture tell the picked image from any default picture,
        // and shows it was not resized.
        pick(settings, photo(37, 23));
        ((SeekBar) settings.findViewById(R.id.text_size_seek)).setProgress(8);
        ((EditText) settings.findViewById(R.id.title_edit)).setText("green");
        // Before saving, the seek bar is set to 8 and the title to green; saving must finish the
        // settings screen.
        click(settings, R.id.save_button);
        assertTrue(settings.isFinishing());
        // The checks below run only after the chat screen is brought back, where the saved
        // settings must show.
        returnTo(controller);
        assertPicture(37, 23, chat.bgImage);
        TextView message = lastRow(chat).findViewById(R.id.msgTextView);
        assertEquals("hello there", message.getText().toString());
        // Seek progress 8 is expected to give 20 sp message text, compared in pixels with a 0.01
        // tolerance.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, chat.getResources().getDisplayMetrics()), message.getTextSize(), 0.01);
        click(chat, R.id.phone_imageView);
        // The title green comes out upper-cased in front of VOICE CALL.
        assertEquals("GREEN VOICE CALL", text(next(chat, SANDALWOODSSOFTTECH_CallPage.class), R.id.call_page_title));
    }

    @Test
    public void pictureSetFromMyVoiceNoteShowsOnIt() throws IOException {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        ActivityController<SANDALWOODSSOFTTECH_ChatPage> controller = openChat(main.get(), 0);
        SANDALWOODSSOFTTECH_ChatPage chat = controller.get();
        send(chat, "");
        lastRow(chat).findViewById(R.id.voice_my_profile_photo).performClick();
        // The grant comes before next(...) brings up the picker screen, so that screen starts with
        // read access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SANDALWOODSSOFTTECH_AutoChangeProfilePhoto change = next(chat, SANDALWOODSSOFTTECH_AutoChangeProfilePhoto.class);
        pick(change, photo(37, 23));
        assertTrue(change.isFinishing());
        returnTo(controller);
        // The picture picked from the chat's last row must show on that same row at its picked
        // size.
        assertPicture(37, 23, lastRow(chat).findViewById(R.id.msgPicture));
    }

    @Test
    public void photoPermissionRefusedAfterTheScreenIsRecreatedIsCounted() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        click(main.get(), R.id.fab);
        ActivityController<SANDALWOODSSOFTTECH_CreateChatProfile> create = show(SANDALWOODSSOFTTECH_CreateChatProfile.class,
                started(main.get(), SANDALWOODSSOFTTECH_CreateChatProfile.class));
        click(create.get(), R.id.profile_photo_imageview);
        // The request code is saved from the first instance because recreate() replaces it; the
        // result then goes to the new instance with that code.
        int asked = shadowOf(create.get()).getLastRequestedPermission().requestCode;
        create.recreate();
        create.get().onRequestPermissionsResult(asked, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The new instance must still count the refusal, shown as 1 before the rejection message.
        assertTrue(texts(create.get().getWindow().getDecorView()).contains("1 " + create.get().getString(R.string.permission_rejected)));
    }

    @Test
    public void refusedPhotoPermissionClosesThePicker() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        send(chat, "");
        lastRow(chat).findViewById(R.id.voice_my_profile_photo).performClick();
        SANDALWOODSSOFTTECH_AutoChangeProfilePhoto change = next(chat, SANDALWOODSSOFTTECH_AutoChangeProfilePhoto.class);
        // No permission was granted, so the picker asked for it; a refusal must close the screen.
        change.onRequestPermissionsResult(shadowOf(change).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(change.isFinishing());
        lastRow(chat).findViewById(R.id.voice_my_profile_photo).performClick();
        // The second picker is finishing right away, with no further answer delivered.
        assertTrue(next(chat, SANDALWOODSSOFTTECH_AutoChangeProfilePhoto.class).isFinishing());
    }

    @Test
    public void otherAppsListsBundledAppsAndOpensStorePage() {
        SANDALWOODSSOFTTECH_MainPage main = launch(SANDALWOODSSOFTTECH_MainPage.class).get();
        click(main, R.id.other_apps);
        SANDALWOODSSOFTTECH_OtherApps apps = next(main, SANDALWOODSSOFTTECH_OtherApps.class);
        RecyclerView list = apps.findViewById(R.id.other_apps_recycler);
        assertTrue(texts(list).containsAll(Arrays.asList("Chat Maker Plus", "Photo Post Maker", "Brain Quiz", "Chat Helper", "Picture Talk")));
        // Rows without a name view are skipped by the null check; only the Brain Quiz row's link
        // button is pressed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().equals("Brain Quiz")) {
                list.getChildAt(i).findViewById(R.id.open_link_bt).performClick();
            }
        }
        // The pressed link must start a view intent for that app's store page.
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=bd.iqtest", store.getDataString());
    }

    @Test
    public void pushedMessageShowsOverTheOpenScreenOnly() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        // A notification is placed in the shared field before the push check is triggered by hand.
        DataUtils.pushNotification = new PushNotification("New stickers are here");
        main.pause();
        SANDALWOODSSOFTTECH_App.pushCheck.notifyChanged();
        idle();
        // While the main screen is paused nothing is started; the same trigger after resume opens
        // the push screen.
        assertNull(started(main.get(), SANDALWOODSSOFTTECH_PushNotificationShow.class));
        main.resume();
        SANDALWOODSSOFTTECH_App.pushCheck.notifyChanged();
        idle();
        ActivityController<SANDALWOODSSOFTTECH_PushNotificationShow> push = show(SANDALWOODSSOFTTECH_PushNotificationShow.class,
                started(main.get(), SANDALWOODSSOFTTECH_PushNotificationShow.class));
        assertTrue(texts(push.get().findViewById(R.id.chatPage_listView)).contains("New stickers are here"));
        // The message must survive recreating the push screen.
        push.recreate();
        assertTrue(texts(push.get().findViewById(R.id.chatPage_listView)).contains("New stickers are here"));
    }

    @Test
    public void noAdsOpensStorePage() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        click(main.get(), R.id.fab);
        SANDALWOODSSOFTTECH_CreateChatProfile create = next(main.get(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
        // Tapping the No ads entry on the profile screen must start the store app's page.
        tap(create, "No ads");
        assertEquals("market://details?id=com.tiawy.whatsfakepro", shadowOf(create).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAdsWithoutStoreAppOpensWebPage() {
        ActivityController<SANDALWOODSSOFTTECH_MainPage> main = launch(SANDALWOODSSOFTTECH_MainPage.class);
        createProfile(main, "Maya");
        SANDALWOODSSOFTTECH_ChatPage chat = openChat(main.get(), 0).get();
        send(chat, "hello there");
        // Clicking the last chat row at position 1 with id 1 opens the message editor, which also
        // offers No ads.
        chat.chatListView.performItemClick(lastRow(chat), 1, 1);
        SANDALWOODSSOFTTECH_EditChatMessage edit = next(chat, SANDALWOODSSOFTTECH_EditChatMessage.class);
        // A phone with a browser and no store app.
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // The fake browser handles only https view intents, so the store intent resolves to
        // nothing.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no known activity handles. The store intent therefore fails, and the web fallback is
        // what gets started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(edit, "No ads");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.chatpro", shadowOf(edit).getNextStartedActivity().getDataString());
    }

    /**
     * Reads the text of the TextView with the given id; any other view type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the last attached row of the chat list. texts(...) is called first for its effect on
     * the list, and with no rows getChildAt(-1) gives null.
     */
    private static View lastRow(SANDALWOODSSOFTTECH_ChatPage chat) {
        ListView list = chat.chatListView;
        texts(list);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /**
     * Checks that the image view holds a BitmapDrawable whose bitmap has exactly the given size;
     * another drawable type fails with ClassCastException.
     */
    private static void assertPicture(int width, int height, ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }
}
