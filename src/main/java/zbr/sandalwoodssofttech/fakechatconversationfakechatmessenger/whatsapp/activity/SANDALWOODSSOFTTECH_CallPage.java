/*
 * Shows a full-screen fake call screen with a name and photo taken from the intent extras and a
 * call timer counting up in mm:ss. onCreate loads an interstitial ad first, reads the "Name" and
 * "ProfilePhoto" extras and fills the views, then starts the timer. onDestroy cancels that timer.
 * The close image and its background finish the screen directly. Back shows the ad if it has
 * loaded and finishes once the ad is closed; otherwise it finishes at once.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.SANDALWOODSSOFTTECH_App;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Constant;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public class SANDALWOODSSOFTTECH_CallPage extends AppCompatActivity {
    private TextView title;
    private TextView name;
    /**
     * Written to on every timer tick with the elapsed call time.
     */
    public  TextView time;
    private ImageView profilePhoto;
    private ImageView close;
    private ImageView closeBg;
    private ImageView callIcon;
    private String _name;
    private String _profilePhoto;
    /**
     * One listener instance is shared by both the close image and its background.
     */
    private View.OnClickListener closeClickListener = new CloseClickListener();
    private CountDownTimer timer;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_call_page);
        Bundle extras = getIntent().getExtras();
        // Loading starts before the extras are checked, so a request is sent even when the screen
        // is about to close.
        loadInterstitial();
        if (extras != null) {
            _name = extras.getString("Name");
            _profilePhoto = extras.getString("ProfilePhoto");
        } else {
            // finish() does not return from onCreate. The views are still filled with a null name
            // and the default avatar, and the timer still starts until onDestroy cancels it.
            finish();
        }
        title = findViewById(R.id.call_page_title);
        name = findViewById(R.id.call_page_name);
        time = findViewById(R.id.call_page_time);
        profilePhoto = findViewById(R.id.call_page_profile_photo);
        close = findViewById(R.id.call_page_close);
        closeBg = findViewById(R.id.call_page_close_bg);
        callIcon = findViewById(R.id.call_icon);
        // The app title is upper-cased and put into the call_title format string. With a null
        // title the layout's own text stays.
        if (SANDALWOODSSOFTTECH_App.appTitle != null) title.setText(String.format(getString(R.string.call_title), SANDALWOODSSOFTTECH_App.appTitle.toUpperCase()));
        name.setText(_name);
        // The extra is treated as a file path and loaded by Glide.
        if (_profilePhoto != null) {
            Glide.with(SANDALWOODSSOFTTECH_CallPage.this).load(new File(_profilePhoto)).into(profilePhoto);
        } else {
            profilePhoto.setImageResource(R.drawable.call_profile_avatar);
        }
        close.setOnClickListener(closeClickListener);
        closeBg.setOnClickListener(closeClickListener);

        // The call icon is shown and loaded from Constant.IconImageUrl only when the MD5 of the
        // trimmed, upper-cased title equals this fixed hash.
        if (SANDALWOODSSOFTTECH_App.appTitle != null && Utils.md5(SANDALWOODSSOFTTECH_App.appTitle.toUpperCase().trim()).equals("bc885f758a01c807e3af0c750d060f9f")) {
            callIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(Constant.IconImageUrl).into(callIcon);
        }

        // The total is 300,000,000 ms, about 83 hours, with 1 s ticks, so the counter keeps going
        // for as long as the screen is open. It is cancelled when the screen is destroyed.
        timer = new CountDownTimer(300000000, 1000) {
            // Counts ticks as elapsed seconds; it is incremented before formatting, so the first
            // tick shows one second.
            int counter = 0;
            public void onTick(long millisUntilFinished) {
                ++counter;
                // Index 0 is shown as minutes and index 1 as seconds, each padded to two digits:
                // values 1 and 5 give "01:05".
                int[] timeToSet = Utils.splitToComponentTimes(counter);
                String sec = timeToSet[1] < 10 ? "0" + timeToSet[1] : String.valueOf(timeToSet[1]);
                String min = timeToSet[0] < 10 ? "0" + timeToSet[0] : String.valueOf(timeToSet[0]);
                time.setText(min + ":" + sec);
            }

            public void onFinish() {
            }
        }.start();
    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks before teardown so they no longer write to this screen's views.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            // The listener is attached just before show, so the screen finishes only after the
            // user closes the ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
