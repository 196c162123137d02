/*
 * Activity for entering a user name, which it returns to the caller as the "Uname" extra with
 * result code 5. It reuses the edit-message layout. On start it begins loading an interstitial ad,
 * and it loads an adaptive banner once the ad container first lays out; the "btn" button reloads
 * that banner. On save, if the interstitial is ready, the name is returned only after the ad is
 * closed; otherwise it is returned at once.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_EditUname extends AppCompatActivity {
    EditText newName;
    Button button;
    ImageView back;
    /**
     * Assigned by loadInterstitial in onCreate before any click listener exists, so the save
     * handler never sees it null.
     */
    InterstitialAd interstitialAd;
    /**
     * Global-layout callbacks fire on every layout pass; this flag limits the automatic banner
     * load to the first one.
     */
    private boolean initialLayoutComplete = false;
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_edit_msg);

        MobileAds.initialize(this);


        // Loading starts early because it is asynchronous; isLoaded stays false until the request
        // completes.
        loadInterstitial();
        final Button clear = findViewById(R.id.btn);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh banner that replaces the current one.
                loadBanner(getAdSize());

            }
        });




        MobileAds.initialize(this);

        // Create an ad.
        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadBanner(getAdSize());
                                }
                            }
                        });

        // The back image goes through onBackPressed, so both back paths end the same way.
        back = findViewById(R.id.goback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        newName = findViewById(R.id.getNewChatname);
        // Single-line mode keeps Enter from putting line breaks into the name.
        newName.setSingleLine(true);
        button = findViewById(R.id.saveNewChatbtn);

        // setlayout reads the button field, so it must run after the button is looked up just
        // above.
        setlayout();
        // When extras exist but lack "EnterName", the string passed here is null.
        if(getIntent().getExtras()!=null){
            newName.setText(getIntent().getStringExtra("EnterName"));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the ad is ready, the result is deferred to onAdClosed. If the name is
                // blank, the ad still shows, and the toast appears only after it closes.
                if(interstitialAd.isLoaded()){

                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {

                            // get user name from edittext and return it to the calling activity
                            if (!newName.getText().toString().equals("")){
                                String name = newName.getText().toString();
                                Intent intent = new Intent();
                                intent.putExtra("Uname",name);

                                setResult(5,intent);
                                finish();

                            }else{
                                Toast.makeText(SANDALWOODSSOFTTECH_EditUname.this, "Plz Enter a Name.", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

                    interstitialAd.show();
                }
                else{
                    // If the ad is not ready, whether it is still loading or failed, the same
                    // check runs immediately.
                    if (!newName.getText().toString().equals("")){
                        String name = newName.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("Uname",name);

                        setResult(5,intent);
                        finish();

                    }else{
                        Toast.makeText(SANDALWOODSSOFTTECH_EditUname.this, "Plz Enter a Name.", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });


        setlayout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 equals RESULT_CANCELED, which callers can tell apart from the save code 5.
        setResult(0);
        finish();
    }




    /**
     * Sizes the save button in proportion to a 1080x1920 reference. On a 1440x2560 screen it gets
     * 1440*635/1080 = 846 px wide and 2560*152/1920 = 202 px tall, because integer division
     * truncates. The 20 margins are raw pixels.
     */
    public void setlayout(){

        int width = getResources().getDisplayMetrics().widthPixels* 635/1080;
        int height = getResources().getDisplayMetrics().heightPixels* 152/1920;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,height);
        param.gravity = Gravity.CENTER;
        param.setMargins(0,20,0,20);
        button.setLayoutParams(param);

    }


    /**
     * removeAllViews keeps at most one banner view in the container.
     */
    private void loadBanner(AdSize adSize) {
        // Create a new ad view.
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        // The ad size must be set before loadAd.
        admobadView.setAdSizes(adSize);

        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        admobadView.loadAd(adRequest);


    }


    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    private AdSize getAdSize() {
        // Converts the container width from pixels to dp. For example, 1080 px at density 2.75
        // gives 392 dp, and a zero width falls back to the screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The adaptive banner height is chosen for the current orientation at that dp width.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);


    }




    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

        // Unlike the banner's request, this request comes from ConsentSDK.getAdRequest.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
