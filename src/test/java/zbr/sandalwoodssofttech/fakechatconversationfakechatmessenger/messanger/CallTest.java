/*
 * Robolectric tests that open a new chat "Anna" through ChatTest.anna and follow the chat's
 * camera, voice-call and video-call buttons into the screens they start. The screenshot test reads
 * the saved JPEG back from disk, then drives the share flow until the chooser's result comes back.
 * The voice-call test moves the shadow clock and runs main-looper tasks one at a time, because the
 * call's timer posts itself again at once. The video test picks two gallery photos and compares
 * the centre pixels shown with HomeTest.picture.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.HomeTest.picture;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.ChatTest.*;

/** The one-to-one chat's screenshot and call screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {

    @After
    public void stopGlide() {
        // Clears Glide's process-wide instance after every test, so image loads and caches from
        // one test do not carry into the next.
        Glide.tearDown();
    }

    @Test
    public void screenshotOfTheChatIsSavedShownAndShared() throws Exception {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        click(chat, R.id.cameraBtn);
        Intent intent = started(chat, SANDALWOODSSOFTTECH_ScreenShot.class);
        // The started intent carries the screenshot's file path in "SSLink". Reading that file
        // shows the capture was written before the screenshot screen opened.
        byte[] jpeg = Files.readAllBytes(new File(intent.getStringExtra("SSLink")).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The capture must be as wide as the chat window's decor view, so a cropped or scaled
        // image fails here.
        assertEquals(chat.getWindow().getDecorView().getWidth(), saved.getWidth());
        SANDALWOODSSOFTTECH_ScreenShot screen = show(SANDALWOODSSOFTTECH_ScreenShot.class, intent).get();
        // Passing null as the earlier drawable means any bitmap that appears counts as shown.
        shown(screen.findViewById(R.id.ssimg), null);
        click(screen, R.id.shareSS);
        View progress = screen.findViewById(R.id.progressBar);
        // Tapping share turns the progress bar on, and it stays on until the chooser returns.
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowActivity.IntentForResult chooser;
        // Other activities may be queued before the chooser, so the loop skips entries until it
        // finds ACTION_CHOOSER. If the queue runs dry, chooser becomes null and the test fails on
        // the next line.
        do {
            chooser = shadowOf(screen).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        // The chooser wraps the real send intent in EXTRA_INTENT, so the type and stream are
        // checked on that inner intent.
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
        // Returning RESULT_OK for the chooser's own intent is what makes the screen hide the
        // progress bar again.
        shadowOf(screen).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void voiceCallShowsTheContactAndCountsUntilEnded() {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        click(chat, R.id.voiceCall);
        // Not set up by Phone: its timer posts itself again at once, so the main looper never goes idle while it runs.
        Intent calling = started(chat, SANDALWOODSSOFTTECH_VoiceCallNew.class);
        // Built straight from the captured intent with create, start and resume, so nothing waits
        // for a main looper that never goes idle.
        SANDALWOODSSOFTTECH_VoiceCallNew call = Robolectric.buildActivity(SANDALWOODSSOFTTECH_VoiceCallNew.class, calling).create().start().resume().get();
        assertEquals("Anna", ((TextView) call.findViewById(R.id.NameText)).getText().toString());
        TextView time = call.findViewById(R.id.timeText);
        // Sixty-five seconds is 1 minute 5 seconds, which the timer shows as "01:05".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        // Runs at most 10 single tasks and stops once the text matches, so the self-posting timer
        // cannot keep the test spinning.
        for (int i = 0; i < 10 && !"01:05".equals(time.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("01:05", time.getText().toString());
        call.endCall(null);
        // Ending the call sets result code 9 on the call screen.
        assertEquals(9, shadowOf(call).getResultCode());
        // Ten more seconds pass, yet the text stays at "01:05". That shows endCall stopped the
        // timer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        idle();
        assertEquals("01:05", time.getText().toString());

        // A second call screen is built from the same intent to check the back-button path.
        call = Robolectric.buildActivity(SANDALWOODSSOFTTECH_VoiceCallNew.class, calling).create().start().resume().get();
        call.onBackPressed();
        // The looper is idle only once the timer no longer posts itself. Ten tasks bound the wait.
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Back both finishes the screen and leaves no timer task behind.
        assertTrue(call.isFinishing() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void videoCallShowsTheTwoPicturesPickedFromTheGallery() throws Exception {
        SANDALWOODSSOFTTECH_FakeChatNew chat = anna();
        click(chat, R.id.videoCall);
        SANDALWOODSSOFTTECH_VideoCallNew call = next(chat, SANDALWOODSSOFTTECH_VideoCallNew.class);
        // Tapping the large picture, and later the small one, chooses which view the next gallery
        // pick fills.
        click(call, R.id.imageView);
        photo("DCIM", R.drawable.kissface);
        pickInGallery(call);
        // The hint text is hidden once the large picture is set.
        assertEquals(View.GONE, call.findViewById(R.id.textView11).getVisibility());
        assertEquals(picture(R.drawable.kissface), shown(call.findViewById(R.id.imageView), null));
        ImageView small = call.findViewById(R.id.smallImg);
        // The small view's current drawable is kept so shown waits for a new one, not the
        // placeholder.
        Drawable before = small.getDrawable();
        click(call, R.id.smallImg);
        photo("DCIM", R.drawable.bg);
        pickInGallery(call);
        assertEquals(picture(R.drawable.bg), shown(small, before));
        // The small picture is cut to a circle: its corner is see-through, where bg's is not.
        assertEquals(0, ((BitmapDrawable) small.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
