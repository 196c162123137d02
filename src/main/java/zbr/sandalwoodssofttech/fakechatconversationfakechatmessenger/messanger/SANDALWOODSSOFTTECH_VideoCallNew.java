/*
 * Full-screen video call screen whose large background and small circular picture are both picked
 * through the gallery screen. setLargImg and setSmallImg first check the storage write permission,
 * then start the gallery with request code 3 or 4; onActivityResult loads the returned
 * "GalleryPic" value into the view that matches the code. An interstitial ad loads in onCreate
 * and, if ready when endCall is tapped, is shown before the activity finishes with result 9. The
 * back button is ignored, so endCall is the only exit the class provides.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_VideoCallNew extends AppCompatActivity {


    ImageView imageView,smallImg;
    TextView textView11;
    /**
     * Created in onCreate by loadInterstitial; endCall depends on it being non-null.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_video_call_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = findViewById(R.id.imageView);
        loadInterstitial();
        smallImg = findViewById(R.id.smallImg);
        textView11 = findViewById(R.id.textView11);
    }

    @Override
    public void onBackPressed() { }

    public void endCall(View view) {
        // When the ad is ready, finishing is deferred to onAdClosed, so the caller receives result
        // 9 only after the ad is dismissed.
        if(interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    setResult(9);
                    finish();
                }
            });
            interstitialAd.show();
        }else{
            setResult(9);
            finish();
        }
    }

    private Boolean checkPermission() {

        // Runtime permissions start at API 23 (M); below that, permissions are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        int result = checkSelfPermission(writeStorage);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Asks for the permission with request code 1 and returns false, so the caller does
            // not open the gallery on this tap.
            ActivityCompat.requestPermissions(this, new String[]{writeStorage}, 1);
            return false;
        }

    }

    public void setLargImg(View view) {

        if (checkPermission()) {
            Intent galleryIntent = new Intent(this, SANDALWOODSSOFTTECH_Gallery.class);
            // Request code 3 marks the large background picture; onActivityResult relies on it.
            startActivityForResult(galleryIntent, 3);
        }
    }

    public void setSmallImg(View view) {

        if (checkPermission()) {
            Intent galleryIntent = new Intent(this, SANDALWOODSSOFTTECH_Gallery.class);
            startActivityForResult(galleryIntent, 4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 from the gallery means a picture was chosen; its "GalleryPic" extra is
        // passed to Glide, and the placeholder text is hidden once a background is set.
        if(requestCode == 3 && resultCode == 3) {
            textView11.setVisibility(View.GONE);
            Glide.with(this)
                    .load(data.getStringExtra("GalleryPic"))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop())
                    .into(imageView);
        }

        // Request code 4 marks the small picture, which is circle-cropped instead of
        // center-cropped.
        if(requestCode == 4 && resultCode == 3) {
            Glide.with(this)
                    .load(data.getStringExtra("GalleryPic"))
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .circleCrop())
                    .into(smallImg);
        }
    }
    /**
     * The ad unit comes from a string resource, and ConsentSDK builds the request so that it
     * reflects the user's ad consent.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

}
