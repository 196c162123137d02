/*
 * Full-screen voice call screen that shows a name and picture from the intent extras "name" and
 * "bgImg", with a running minutes:seconds timer. onCreate records StartTime and posts runnable,
 * which computes the time elapsed since then and reposts itself with no delay, so it runs on the
 * main thread for as long as the screen is open. endCall and onBackPressed both show the
 * interstitial first if it is loaded, and remove the runnable before finishing so the timer loop
 * stops.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_VoiceCallNew extends AppCompatActivity {

    TextView timeText;
    /**
     * Only UpdateTime has an explicit initializer; the others default to 0 as fields. TimeBuff is
     * only read in this class, so it stays 0 and the elapsed time equals MillisecondTime.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    Handler handler;
    int Seconds, Minutes, MilliSeconds;

    InterstitialAd interstitialAd;
    @Override
    public void onBackPressed() {
        if(interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Removing the callback stops the self-reposting runnable, which would
                    // otherwise keep running after finish.
                    handler.removeCallbacks(runnable);
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            handler.removeCallbacks(runnable);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_voice_call_new);
        loadInterstitial();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = findViewById(R.id.imageView);
        ImageView smallImg = findViewById(R.id.smallImg);
        TextView nameText = findViewById(R.id.NameText);
        timeText = findViewById(R.id.timeText);

        // Without extras, the views keep their layout defaults. When extras exist, the same image
        // is loaded twice: uncropped for the background and circle-cropped for the small view.
        if (getIntent().getExtras() != null) {
            String image = getIntent().getStringExtra("bgImg");
            String name = getIntent().getStringExtra("name");
            Glide.with(this)
                    .load(image)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                    .into(imageView);
            Glide.with(this)
                    .load(image)
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                    .into(smallImg);
            nameText.setText(name);
        }
        handler = new Handler();
        // uptimeMillis does not advance during deep sleep, so the timer does not count time the
        // device spent asleep.
        StartTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
    }

    public void endCall(View view) {

        if(interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    handler.removeCallbacks(runnable);
                    // Result 9 tells the caller that the call was ended with the end button, not
                    // with back.
                    setResult(9);
                    finish();
                }
            });
            interstitialAd.show();
        }else{
            handler.removeCallbacks(runnable);
            setResult(9);
            finish();
        }
    }

    // Updates the call timer and reposts itself
    public final Runnable runnable = new Runnable() {

        public void run() {

            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            // Example: an UpdateTime of 125340 gives Seconds 125, then Minutes 2, Seconds 5 and
            // MilliSeconds 340; only minutes and seconds are displayed, each formatted by the dc2
            // string resource.
            Seconds = (int) (UpdateTime / 1000);

            Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            timeText.setText(String.format("%s:%s",
                    String.format(getString(R.string.dc2), Minutes),
                    String.format(getString(R.string.dc2), Seconds)));
            // A delay of 0 reposts immediately, so the text updates on every pass of the main
            // looper until the callbacks are removed.
            handler.postDelayed(this, 0);
        }
    };


    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
