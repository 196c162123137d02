/*
 * Screen for creating a new chat: the user types a name and can swap the default avatar for one
 * picked on the gallery screen. On save the code takes the next table id after the last ChatTables
 * row, creates that chat's message table (a group chat also gets a member table), inserts the
 * chat's row and returns result 1. An interstitial ad, loaded at start, is shown before the
 * gallery opens when it is ready, and a native ad fills a placeholder that stays hidden until an
 * ad arrives. Back returns result 0.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import androidx.annotation.Nullable;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_AddChat extends AppCompatActivity {

    ImageView back;
     Button button;
    public EditText newName;
   public String picUrl;
    private ImageView setPic;
    /**
     * 0 for a one-to-one chat and 1 for a group; it is read from the "isGroup" extra and decides
     * which table layout the save creates.
     */
    public int isGroup=0;

    private FrameLayout flNativeAds;

    private AdLoader adLoader;

    InterstitialAd interstitialAd;
    FrameLayout frameLayout;
    public static final int NUMBER_OF_ADS=1;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private UnifiedNativeAdView nativeAdView;
    private AdView mAdView;
    private UnifiedNativeAd nativeAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_add_chat);

        back=findViewById(R.id.goback);

        // Must run before any tap on the picture, because setPic reads interstitialAd without a
        // null check.
        loadInterstitial();

        flNativeAds = findViewById(R.id.fl_adplaceholder);
        initNativeAdvanceAds();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Keeps a touch outside the window from closing the screen when it is shown as a dialog.
        setFinishOnTouchOutside(false);



        newName=findViewById(R.id.getNewChatname);
        setPic=findViewById(R.id.setPic);
        // Default avatar as a resource URI to the bundled drawable; onActivityResult replaces it
        // when the gallery returns a picture, and the save stores whichever value is current.
        picUrl="android.resource://" + getPackageName() + "/" + R.drawable.boy;
        Glide
                .with(getApplicationContext())
                .load(picUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(setPic);
        button=findViewById(R.id.saveNewChatbtn);

        // Runs after button and setPic are found, because it sets their layout params.
        setlayout();


        if(getIntent().getExtras()!=null){

            isGroup=getIntent().getIntExtra("isGroup",0);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty name is rejected, so a name of spaces passes.
                if(!newName.getText().toString().equals("")){
                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);

                    // The query has no ORDER BY, so the new id is one more than the TableID of the
                    // last row returned; for example a last row of 5 gives 6, and an empty table
                    // gives 1.
                    Cursor t = db.rawQuery("Select TableID from ChatTables", null);
                    t.moveToLast();
                    int id;
                    if (t.getCount() > 0) {
                        id = t.getInt(0) + 1;
                    } else {
                        id = 1;
                    }

                    // In a group, Tbl<id> stores each message with its sender Uid and type, and
                    // UTbl<id> stores members with auto-numbered, unique Uids and a deleted flag.
                    if(isGroup==1){
                        db.execSQL("CREATE TABLE IF NOT EXISTS Tbl"+id+"(Uid INT,SendMsgs String,MsgType INT);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS UTbl"+id+"(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");

                    }
                    else{
                        // A one-to-one chat needs only Tbl<id>, with sent and received text in
                        // separate columns.
                        db.execSQL("CREATE TABLE IF NOT EXISTS Tbl" + id + "(SendMsgs String,RecvMsgs String,PicMsgs INT);");

                    }

                    // This pattern gives a fixed-width timestamp, so LastMsgDate strings sort in
                    // time order when compared as text.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        // The new chat starts shown as "Active now", with colour key "c0", status
                        // "no" and last-seen "seen"; TableID links the row to the Tbl<id> tables
                        // created above.
                        ContentValues values = new ContentValues();
                        values.put("MsgName", newName.getText().toString());
                        values.put("TableID", id);
                        values.put("MsgPic", picUrl);
                        values.put("ActiveAgo", "Active now");
                        values.put("isGroup", isGroup);
                        values.put("ChatColor", "c0");

                        values.put("LastMsgDate", formatter.format(new Date()));

                        values.put("Status","no");
                        values.put("LastSeen","seen");
                        db.insert("ChatTables", null, values);
                    }catch (SQLException e){
                        Toast.makeText(SANDALWOODSSOFTTECH_AddChat.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    t.close();
                    db.close();
                    // Result 1 tells the calling screen that a chat was added.
                    setResult(1);
                    finish();
                }
                else{
                    Toast.makeText(SANDALWOODSSOFTTECH_AddChat.this, "Plz Enter a Name.", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * Click handler from the layout. If the interstitial is ready, the gallery opens from
     * onAdClosed, only after the ad is dismissed; otherwise it opens at once. Request code 4 is
     * the one onActivityResult matches.
     */
    public void setPic(View v){
        if(interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    if (checkPermission()) {
                        Intent up = new Intent(SANDALWOODSSOFTTECH_AddChat.this, SANDALWOODSSOFTTECH_Gallery.class);
                        startActivityForResult(up, 4);
                    }
                }

            });
            interstitialAd.show();


        }
        else{

           if (checkPermission()) {
                Intent up = new Intent(SANDALWOODSSOFTTECH_AddChat.this, SANDALWOODSSOFTTECH_Gallery.class);
                startActivityForResult(up, 4);
            }

        }



    }

    /**
     * Before API 23, permissions are granted at install, so the method returns true. From API 23
     * it checks write storage at runtime; when that is not granted it asks for it and returns
     * false, so that tap does not open the gallery.
     */
    private Boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(perm[0]) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, perm, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Click handler from the layout that closes the screen without setting a result.
     */
    public void closeF(View v){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Result 0 tells the caller that no chat was added.
        setResult(0);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 comes from setPic and result 3 from the gallery screen; the "GalleryPic" extra
        // becomes the avatar that the save stores.
        if(requestCode==4 && resultCode==3){
            picUrl=data.getStringExtra("GalleryPic");
            Glide
                    .with(getApplicationContext())
                    .load(picUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(setPic);
        }

    }

    /**
     * Scales fixed pixel sizes from a 1080x1920 reference, multiplying before the integer division
     * to keep precision. On a 720x1280 screen the button becomes 635*720/1080 = 423 by
     * 152*1280/1920 = 101, and the picture becomes 166 by 166.
     */
    public void setlayout(){
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(635* getResources().getDisplayMetrics().widthPixels/1080, 152*getResources().getDisplayMetrics().heightPixels/1920);
        button.setLayoutParams(params1);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(250* getResources().getDisplayMetrics().widthPixels/1080, 250*getResources().getDisplayMetrics().heightPixels/1920);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setPic.setLayoutParams(params);
    }
    /**
     * Hides the placeholder and registers the headline, body, call-to-action and icon views with
     * the native ad view, so that populateNativeAdView can fill them and the SDK can track clicks.
     * Then it starts the load.
     */
    private void initNativeAdvanceAds()
    {

        flNativeAds =  findViewById(R.id.fl_adplaceholder);

        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAds();

    }

    /**
     * The casts rely on the layout declaring the headline and body as TextView, the call to action
     * as Button and the icon as ImageView.
     */
    private void populateNativeAdView(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {
        // Set the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon isn't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display it.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }



        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Requests a single native ad, with any video set to start with sound on.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .build();




        adLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                        // The placeholder becomes visible and is filled only when the loader
                        // reports no load still in progress.
                        if (!adLoader.isLoading()) {
                            // The AdLoader has finished loading; show the ad.
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);

                        }




                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("Softkeyboard", " previous  failed to load. Attempting to load another.");

                        adLoader.isLoading();


                    }
                })

                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }


    /**
     * Builds the request through ConsentSDK and starts loading at once; setPic then checks
     * isLoaded to decide whether to show the ad.
     */
    private void loadInterstitial(){


        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));


    }


}
