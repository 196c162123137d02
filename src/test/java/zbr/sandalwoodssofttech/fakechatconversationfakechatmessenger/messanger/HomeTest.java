/*
 * Checks the home screen from launch, using native graphics so that loaded pictures have real
 * pixels. Pictures are compared by the colour at their centre: shown waits for the view's Glide
 * load, and picture decodes the expected drawable. Chats are placed in the store through SlipsTest
 * helpers or made through the home popups. Many tests launch home again to show that a change was
 * stored, not only drawn. Contacts is registered under the contacts authority in one test, so the
 * contact the app picks can be read back.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SlipsTest.chat;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SlipsTest.db;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SlipsTest.sql;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.StartTest.create;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.StartTest.list;

/** The home screen's jobs, as the user does them from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /** The phone's contacts, answering a query on a picked data row. */
    public static class Contacts extends ContentProvider {
        /**
         * An in-memory SQLite database, so each provider instance starts empty.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names equal CommonDataKinds.Phone.DISPLAY_NAME and PHOTO_THUMBNAIL_URI,
            // so values put under those keys go straight into the table.
            db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, display_name, photo_thumb_uri)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues row) {
            // Returns the given URI with the new row id added, which is the URI the test later
            // hands back as the picked contact.
            return ContentUris.withAppendedId(uri, db.insert("data", null, row));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The where clause and its arguments are ignored; the row is chosen only by the id at
            // the end of the URI, with the requested columns and order.
            return db.query("data", columns, "_id=" + ContentUris.parseId(uri), null, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are unused here: there is no type, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues row, String where, String[] args) {
            return 0;
        }
    }

    static SANDALWOODSSOFTTECH_MainActivity home() {
        return launch(SANDALWOODSSOFTTECH_MainActivity.class).get();
    }

    static void grant(String... permissions) {
        // The cast lets Robolectric's application shadow grant the permissions.
        shadowOf((Application) app()).grantPermissions(permissions);
    }

    static SANDALWOODSSOFTTECH_AddChat addChat(Activity home) {
        // The idGmsgs button opens a popup, and its idCreateChat item starts the add-chat screen,
        // which is returned.
        click(home, R.id.idGmsgs);
        popupClick(R.id.idCreateChat);
        return next(home, SANDALWOODSSOFTTECH_AddChat.class);
    }

    static List<String> names(Activity home) {
        RecyclerView list = list(home);
        texts(list);
        List<String> names = new ArrayList<>();
        // Starts at 2 because positions 0 and 1 are the search row and the status strip, not
        // chats.
        for (int i = 2; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.MsgName)).getText().toString());
        }
        return names;
    }

    static View row(Activity home, String name) {
        int index = names(home).indexOf(name);
        // Maps a name's index back to an adapter position by adding 2; gives null if no chat has
        // that name.
        return index < 0 ? null : list(home).findViewHolderForAdapterPosition(index + 2).itemView;
    }

    static RecyclerView strip(Activity home) {
        texts(list(home));
        // The status strip is the nested recViewStatus inside the holder at position 1.
        return list(home).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recViewStatus);
    }

    /** The colour at the middle of what the view shows, once its picture has loaded. */
    static int shown(View view) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about 5 s), while the Glide request in the view's
        // tag is still running, and stops once there is no request or it has finished.
        for (int i = 0; i < 500; i++) {
            Object load = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (!(load instanceof Request) || !((Request) load).isRunning()) break;
            Thread.sleep(10);
            idle();
        }
        // Expects the view to be an ImageView holding a BitmapDrawable; any other drawable fails
        // with a ClassCastException.
        return middle(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
    }

    static int picture(int drawable) {
        return middle(BitmapFactory.decodeResource(app().getResources(), drawable));
    }

    static int middle(Bitmap bitmap) {
        // Integer halves, so a 101 by 51 bitmap is read at pixel (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The next screen {@code from} started with this action, or null. */
    static Intent startedWith(Activity from, String action) {
        // Each call to getNextStartedActivity removes that intent, so intents skipped before a
        // match are lost to later lookups; null means none matched.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /** A finger on the screen where {@code target} is, lifted after {@code hold} ms. */
    static void tapOn(Activity activity, View target, long hold) {
        View screen = activity.getWindow().getDecorView();
        texts(screen);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Aims at the centre of target in window coordinates, since the events go to the decor
        // view; texts runs first on the whole screen.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share a down time; the looper moves on by hold ms between them, so 1000 ms
        // gives a long press and 0 gives a plain tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + hold, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void homeListsChatsNewestFirstWithPreviewDateReadMarkAndStatusStrip() throws Exception {
        // Three chats with different dates; Tbl1 and Tbl2 get rows whose columns are laid out
        // differently, and Ben's chat is marked 'received' with an active text.
        chat(1, "Anna", 0, "2020-01-01 10:00:00");
        sql("INSERT INTO Tbl1 VALUES(NULL,'see you',0)");
        sql("UPDATE ChatTables SET MsgPic=? WHERE TableID=1", "android.resource://" + app().getPackageName() + "/" + R.drawable.boy);
        chat(2, "Ben", 0, "2021-03-04 10:00:00");
        sql("INSERT INTO Tbl2 VALUES('hello',NULL,0)");
        sql("UPDATE ChatTables SET LastSeen='received', ActiveAgo='Active 5m ago' WHERE TableID=2");
        chat(3, "Cid", 0, "2019-02-02 10:00:00");
        SANDALWOODSSOFTTECH_MainActivity home = home();
        // After the search row and the status strip, the rows run newest first: Ben 2021, Anna
        // 2020, Cid 2019, each row giving name, preview and "- " date; Ben's preview carries "You:
        // ".
        assertEquals(asList("Search", "Your status", "Anna", "Ben",
                "Ben", "You: hello", "- Mar 4, 2021", "Anna", "see you", "- Jan 1, 2020", "Cid", "Hi", "- Feb 2, 2019"), texts(list(home)));
        // Ben's 'received' mark shows the not-opened icon in moreM, while Anna's moreM shows her
        // MsgPic, the android.resource URI of the boy drawable.
        assertEquals(picture(R.drawable.ic_new_msg_not_opened), shown(row(home, "Ben").findViewById(R.id.moreM)));
        assertEquals(picture(R.drawable.boy), shown(row(home, "Anna").findViewById(R.id.moreM)));
        idle();
        View cid = row(home, "Cid");
        TextView hi = cid.findViewById(R.id.msgId), date = cid.findViewById(R.id.dateId);
        // Layout check: the date is wide enough for its whole text and starts to the right of the
        // end of the "Hi" preview.
        assertTrue(date.getWidth() >= date.getPaint().measureText("- Feb 2, 2019"));
        assertTrue(date.getLeft() >= hi.getLeft() + hi.getPaint().measureText("Hi"));
    }

    @Test
    public void addChatRefusesEmptyName() {
        SANDALWOODSSOFTTECH_AddChat add = addChat(home());
        click(add, R.id.saveNewChatbtn);
        // An empty name gives this toast and leaves the add-chat screen open.
        assertEquals("Plz Enter a Name.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void pictureChosenInAddChatIsTheNewChatsPicture() throws Exception {
        photo("DCIM", R.drawable.kissface);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SANDALWOODSSOFTTECH_MainActivity home = home();
        SANDALWOODSSOFTTECH_AddChat add = addChat(home);
        click(add, R.id.setPic);
        pickInGallery(add);
        ((EditText) add.findViewById(R.id.getNewChatname)).setText("Anna");
        click(add, R.id.saveNewChatbtn);
        back(add, home);
        // The picture picked in the add-chat screen shows in the new row's SendPicImg.
        assertEquals(picture(R.drawable.kissface), shown(row(home, "Anna").findViewById(R.id.SendPicImg)));
    }

    @Test
    public void newGroupIsListedWithAddMemberPicture() throws Exception {
        SANDALWOODSSOFTTECH_MainActivity home = home();
        create(home, R.id.idCreateGroup, "Team");
        // A new group has no members, so its row shows the calladd picture in onlineImg.
        assertEquals(picture(R.drawable.calladd), shown(row(home, "Team").findViewById(R.id.onlineImg)));
    }

    @Test
    public void chatFromPickedContactTakesItsNameAndThumbnail() {
        // Registers Contacts for the contacts authority, so inserting at
        // ContactsContract.Data.CONTENT_URI and the app's later query both reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContentValues carla = new ContentValues();
        carla.put(CommonDataKinds.Phone.DISPLAY_NAME, "Carla");
        carla.put(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, "content://com.android.contacts/contacts/7/photo");
        Uri picked = app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, carla);
        grant(Manifest.permission.READ_CONTACTS);
        SANDALWOODSSOFTTECH_MainActivity home = home();
        click(home, R.id.idGmsgs);
        popupClick(R.id.idAddContact);
        // The app's pick intent must ask for phone contacts; the data URI of the inserted row is
        // then sent back as its result.
        Intent pick = startedWith(home, Intent.ACTION_PICK);
        assertEquals(CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertEquals(asList("Carla"), names(home));
        // The contact's thumbnail URI is stored as the chat picture string as it is.
        assertEquals("content://com.android.contacts/contacts/7/photo", DatabaseUtils.stringForQuery(db(), "SELECT MsgPic FROM ChatTables", null));
    }

    @Test
    public void longPressDeleteRemovesChatAndGroupForGood() {
        SANDALWOODSSOFTTECH_MainActivity home = home();
        create(home, R.id.idCreateChat, "Anna");
        create(home, R.id.idCreateGroup, "Team");
        create(home, R.id.idCreateChat, "Ben");
        // A 1000 ms hold must not open the chat; it opens the row's menu, in which delete is
        // chosen.
        tapOn(home, row(home, "Anna"), 1000);
        assertNull(started(home, SANDALWOODSSOFTTECH_FakeChatNew.class));
        menuClick(home.getString(R.string.delete));
        row(home, "Team").performLongClick();
        menuClick(home.getString(R.string.delete));
        assertEquals(asList("Ben"), names(home));
        // Home is launched again to show that the deletions were stored.
        assertEquals(asList("Ben"), names(home()));
        // The GLOB also matches names such as UTbl1, so only Ben's Tbl3 may be left: Anna's table
        // and the group's tables must be dropped.
        assertEquals("Tbl3", DatabaseUtils.stringForQuery(db(), "SELECT group_concat(name) FROM sqlite_master WHERE type='table' AND name GLOB '*Tbl[0-9]*'", null));
    }

    @Test
    public void readMarkSetOnHomeRowIsShownAndKept() throws Exception {
        SANDALWOODSSOFTTECH_MainActivity home = home();
        create(home, R.id.idCreateChat, "Anna");
        row(home, "Anna").performLongClick();
        // The not_received item sets the row's mark icon; a fresh home must show the same icon.
        menuClick(home.getString(R.string.not_received));
        assertEquals(picture(R.drawable.ic_new_notrecieved_circle), shown(row(home, "Anna").findViewById(R.id.moreM)));
        assertEquals(picture(R.drawable.ic_new_notrecieved_circle), shown(row(home(), "Anna").findViewById(R.id.moreM)));
    }

    @Test
    public void myPictureChosenInGalleryIsShownAndKept() throws Exception {
        photo("DCIM", R.drawable.kissface);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SANDALWOODSSOFTTECH_MainActivity home = home();
        click(home, R.id.myImg);
        pickInGallery(home);
        assertEquals(picture(R.drawable.kissface), shown(home.findViewById(R.id.myImg)));
        // A second launch shows the picked picture again, so the choice was stored.
        assertEquals(picture(R.drawable.kissface), shown(home().findViewById(R.id.myImg)));
    }

    @Test
    public void sharePopupSendsStoreLinkAndRateOpensStoreApp() {
        SANDALWOODSSOFTTECH_MainActivity home = home();
        click(home, R.id.idMsgs);
        // The idMsgs popup reuses item ids: idCreateGroup shares via a chooser that wraps
        // ACTION_SEND with the store web link, and idCreateChat rates.
        popupClick(R.id.idCreateGroup);
        Intent send = startedWith(home, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        click(home, R.id.idMsgs);
        popupClick(R.id.idCreateChat);
        assertEquals("market://details?id=" + home.getPackageName(), startedWith(home, Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void rateWithoutStoreAppOpensStoreWebPage() {
        ShadowPackageManager apps = shadowOf(app().getPackageManager());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        apps.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        apps.addIntentFilterForActivity(browser, web);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        shadowOf((Application) app()).checkActivities(true);
        SANDALWOODSSOFTTECH_MainActivity home = home();
        click(home, R.id.idMsgs);
        popupClick(R.id.idCreateChat);
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(), startedWith(home, Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void tappingTheHighlightedButtonMovesTheTourOn() {
        ActivityController<SANDALWOODSSOFTTECH_MainActivity> controller = launch(SANDALWOODSSOFTTECH_MainActivity.class);
        SANDALWOODSSOFTTECH_MainActivity home = controller.get();
        // Launching home first starts InfoActivity; tapping "OK" and returning to home begins the
        // tour.
        SANDALWOODSSOFTTECH_InfoActivity info = next(home, SANDALWOODSSOFTTECH_InfoActivity.class);
        tap(info, "OK");
        back(info, home);
        returnTo(controller);
        // The tour shows create_contact text; a real touch on the highlighted idGmsgs button
        // removes it, and after the next return the rate_and_share step is shown.
        View screen = home.getWindow().getDecorView();
        assertTrue(texts(screen).contains(home.getString(R.string.create_contact)));
        tapOn(home, home.findViewById(R.id.idGmsgs), 0);
        assertFalse(texts(screen).contains(home.getString(R.string.create_contact)));
        returnTo(controller);
        assertTrue(texts(screen).contains(home.getString(R.string.rate_and_share)));
    }

    @Test
    public void highRatingOpensStorePage() {
        SANDALWOODSSOFTTECH_RateActivity rate = next(home(), SANDALWOODSSOFTTECH_RateActivity.class);
        // With the rating left as it starts, Rate opens the https store page and closes the rate
        // screen.
        tap(rate, "Rate");
        assertTrue(startedWith(rate, Intent.ACTION_VIEW).getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void lowRatingShowsCryingFaceAndJustCloses() throws Exception {
        SANDALWOODSSOFTTECH_RateActivity rate = next(home(), SANDALWOODSSOFTTECH_RateActivity.class);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2);
        assertEquals(picture(R.drawable.cryingface), shown(rate.findViewById(R.id.rectImg)));
        tap(rate, "Rate");
        assertNull(startedWith(rate, Intent.ACTION_VIEW));
        assertTrue(rate.isFinishing());
    }

}
