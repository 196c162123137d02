/*
 * Lets the user add a contact row, made of a name and a picture URI, to a numbered table in the
 * app's SQLite database, then tells the caller with result code 1. onCreate binds the views,
 * starts a native ad load and an interstitial load, shows a default round avatar and reads the
 * target table number from the "TblID" extra. Tapping save writes the row at once, or, when an
 * interstitial is ready, only after that ad is closed. The picture can be changed through a
 * gallery activity opened with request code 4, and its result replaces picUrl before save reads
 * it.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_AddNewUser extends AppCompatActivity {

    public EditText newName;
    /**
     * URI stored with the new row; it starts as the bundled drawable's resource URI and is
     * replaced by a gallery pick.
     */
    public String picUrl;
    /**
     * Suffix of the target table name: with TblID 3 the row goes to "UTbl3"; it stays 0 when the
     * launching intent has no extras.
     */
    public int TblID = 0;
    Button saveNewChatbtn;
    FrameLayout frameLayout;
    ImageView back;
    private ImageView setPic ;
    InterstitialAd interstitialAd;
    private AdView mAdView;
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;

    private UnifiedNativeAd nativeAd;
    /**
     * Count passed to loadAds, so a single native ad is requested.
     */
    public static final int NUMBER_OF_ADS = 1;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_add_new_user);

        flNativeAds = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Both ad loads start before the save listener is set, so interstitialAd is already
        // non-null when a save click can arrive.
        initNativeAdvanceAds();  loadInterstitial();




        saveNewChatbtn = findViewById(R.id.saveNewChatbtn);
        back = findViewById(R.id.goback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        newName = findViewById(R.id.getNewChatname);
        setPic = findViewById(R.id.setPic);

        picUrl = "android.resource://" + getPackageName() + "/" + R.drawable.boy;

        Glide.with(getApplicationContext()).load(picUrl).apply(RequestOptions.circleCropTransform()).into(setPic);



        if (getIntent().getExtras() != null) {
            // The default 0 also applies when extras exist but hold no "TblID".
            TblID = getIntent().getIntExtra("TblID", 0);
        }


        saveNewChatbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches run the same insert, but when an ad is ready the insert moves into
                // onAdClosed, so the row is written only after the user dismisses the ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {

                            // The empty check runs after the ad is gone; with an empty name the
                            // user sees the toast and the activity stays open. A name of only
                            // spaces passes this check.
                            if (!newName.getText().toString().equals("")) {

                                String newUname = newName.getText().toString();

                                // Opens, or creates, the app-private database file; the table
                                // UTbl<TblID> must already exist because insert does not create
                                // tables.
                                SQLiteDatabase db = openOrCreateDatabase(
                                        "FakeChatDB.db",
                                        Context.MODE_PRIVATE,
                                        null);

                                try {

                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("Uname", newUname);
                                    contentValues.put("PicUri", picUrl);
                                    // SQLiteDatabase.insert reports most SQL errors by returning
                                    // -1 rather than throwing; the return value is not read, so
                                    // the same finish path follows either way.
                                    db.insert(("UTbl" + TblID), null, contentValues);


                                } catch (SQLException ee) {
                                    Toast.makeText(SANDALWOODSSOFTTECH_AddNewUser.this, ee.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                db.close();
                                // Result code 1 signals a save to the caller, while closing
                                // through closeF leaves the default code 0.
                                setResult(1);
                                finish();

                            } else {

                                Toast.makeText(SANDALWOODSSOFTTECH_AddNewUser.this, "Plz Enter a Name.", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                    // The listener is attached before show(), so onAdClosed is in place when the
                    // ad is dismissed.
                    interstitialAd.show();
                } else {

                    if (!newName.getText().toString().equals("")) {

                        String newUname = newName.getText().toString();

                        SQLiteDatabase db = openOrCreateDatabase(
                                "FakeChatDB.db",
                                Context.MODE_PRIVATE,
                                null);

                        try {

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("Uname", newUname);
                            contentValues.put("PicUri", picUrl);
                            db.insert(("UTbl" + TblID), null, contentValues);


                        } catch (SQLException ee) {
                            Toast.makeText(SANDALWOODSSOFTTECH_AddNewUser.this, ee.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        db.close();
                        setResult(1);
                        finish();

                    } else {

                        Toast.makeText(SANDALWOODSSOFTTECH_AddNewUser.this, "Plz Enter a Name.", Toast.LENGTH_SHORT).show();

                    }


                }
            }
        });

        setlayout();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED (0).
     */
    public void closeF(View view) {
        finish();
    }

    /**
     * Opens the gallery with request code 4 only when storage write permission is already held; a
     * tap without it only raises the permission prompt, and the user must tap again.
     */
    public void setPic(View view) {
        if (checkPermission()) {
            startActivityForResult(new Intent(this, SANDALWOODSSOFTTECH_Gallery.class), 4);
        }
    }

    private Boolean checkPermission() {
        int currentVersion = Build.VERSION.SDK_INT;
        // Below API 23, permissions are granted at install time, so no runtime check is made.
        if (currentVersion < Build.VERSION_CODES.M) {
            return true;
        } else {

            final String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(permission[0]) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                // Returns false right after the request, so the gallery is not launched on this
                // tap.
                ActivityCompat.requestPermissions(this, permission, 1);
                return false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 from request 4 updates the picture; any other code keeps the current
        // one.
        if (requestCode == 4 && resultCode == 3) {

            picUrl = data.getStringExtra("GalleryPic");

            Glide.with(getApplicationContext()).load(picUrl).apply(RequestOptions.circleCropTransform()).into(setPic);

        }
    }

    /**
     * Scales sizes from a 1080x1920 design: on a 720x1280 screen, the save button gets
     * 720*635/1080 = 423 px width and 1280*152/1920 = 101 px height, and the picture gets
     * 720*250/1080 = 166 px on each side. Integer division drops the fraction.
     */
    public void setlayout() {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 635 / 1080, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels * 152 / 1920;
        // Margins are raw pixels and are not scaled like the sizes.
        layoutParams.setMargins(0, 20, 0, 20);
        saveNewChatbtn.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 250 / 1080, getResources().getDisplayMetrics().heightPixels * 250 / 1920);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setPic.setLayoutParams(layoutParams2);
    }
    /**
     * Hides the placeholder until an ad arrives and binds the asset views once, so
     * populateNativeAdView only fills in content.
     */
    private void initNativeAdvanceAds() {

        flNativeAds = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        flNativeAds.setVisibility(View.GONE);
        // The ad view comes from the activity layout, so each loaded ad reuses this one view
        // rather than an inflated copy.
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    /**
     * Casts assume the headline and body views are TextViews and the call-to-action view is a
     * Button. A missing icon is set INVISIBLE, so its space stays in the layout.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        //Same for body
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());

        //Same for callToAction Button
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        //Icon !!!
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon
                    .getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        //Finally register your AD !
        //Prefer doing it the last to make sure all your view and asset are populated
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {

        // setStartMuted(false) makes video assets start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // The ad is shown only once the loader reports it is no longer loading;
                        // with one ad requested, that is the moment this single ad arrives.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("Softkeyboard", " previous  failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .build();

        // Unlike the interstitial, this request is built with a plain AdRequest.Builder rather
        // than ConsentSDK.getAdRequest.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // The request comes from ConsentSDK, and the interstitial is loaded once per activity
        // instance, when onCreate runs.
        AdRequest adRequest3 = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest3);
    }

}
