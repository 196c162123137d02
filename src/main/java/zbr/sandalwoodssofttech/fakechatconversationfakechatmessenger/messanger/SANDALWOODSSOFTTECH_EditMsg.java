package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

/**
 * Edits a chat name and returns it with the item id under result code 11, with an adaptive banner
 * shown below.
 */
public class SANDALWOODSSOFTTECH_EditMsg extends AppCompatActivity {
    public EditText newName;
    public int itemId = 0;
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;
    /**
     * Set on the first layout pass so the banner loads once. The layout listener stays registered,
     * and without this flag every later layout pass would build a new ad view.
     */
    private boolean initialLayoutComplete = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_edit_msg);
        MobileAds.initialize(this);
        final Button clear = findViewById(R.id.btn);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the banner again when the button is tapped. loadBanner clears the
                // container first, so repeated taps never stack ad views.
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




        newName = findViewById(R.id.getNewChatname);
        Button saveNewChatName = findViewById(R.id.saveNewChatbtn);
        if(getIntent().getExtras()!=null){
            // Stays 0 when no "iD" extra is passed. It is returned to the caller unchanged.
            itemId = getIntent().getIntExtra("iD",0);
            newName.setText(getIntent().getStringExtra("EnterName"));
        }

        saveNewChatName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get text from edittext and return it to the calling activity
                if (!newName.getText().toString().equals("")){
                    String name = newName.getText().toString();
                    Intent i = new Intent();
                    i.putExtra("Uname",name);
                    i.putExtra("iD",itemId);
                    // Result 11 carries "Uname" and "iD". An empty name returns nothing and leaves
                    // the activity open.
                    setResult(11,i);
                    finish();
                }else{
                    Toast.makeText(SANDALWOODSSOFTTECH_EditMsg.this, "Plz write some text.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }


    private void loadBanner(AdSize adSize) {
        // Create a new ad view.
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        // Clearing the container before adding keeps at most one ad view in it.
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);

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
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size takes dp, not pixels. For example, 1080 px at density 2.75 gives
        // 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);


    }



}
