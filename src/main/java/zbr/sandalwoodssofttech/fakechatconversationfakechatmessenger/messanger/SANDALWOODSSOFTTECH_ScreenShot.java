/*
 * Shows a screenshot image whose path arrives in the "SSLink" extra and lets the user share it.
 * onCreate starts loading an interstitial ad and displays the file with Glide. A share tap shows
 * the ad first if one has loaded and does the share work when it closes; otherwise the work runs
 * at once. The share work copies the file into the media store and opens a chooser with request
 * code 3. onActivityResult hides the progress bar when that chooser returns, so the field file,
 * the progress bar and the ad are the state shared across these steps.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_ScreenShot extends AppCompatActivity {

    /**
     * Set only when extras exist in onCreate. Both share paths call file.getAbsolutePath, so a
     * share tap needs the "SSLink" extra to have been present.
     */
    File file;
    ProgressBar progressBar;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_screen_shot);

        loadInterstitial();

        ImageView image = findViewById(R.id.ssimg);
        ImageView shareButton = findViewById(R.id.shareSS);
        progressBar = findViewById(R.id.progressBar);
        // Hidden until a share starts.
        progressBar.setVisibility(View.GONE);

        if(getIntent().getExtras() != null) {
            // new File throws NullPointerException if extras exist but "SSLink" is missing.
            file = new File(getIntent().getStringExtra("SSLink"));
            Glide.with(this).load(file).into(image);
        }


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad gates the share only when it has already loaded. The work then waits for
                // onAdClosed, so sharing starts after the user dismisses the ad.
                if (interstitialAd.isLoaded()) {
                    // A fresh listener is set on each tap, replacing any earlier one on the same
                    // ad object.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Stays visible until onActivityResult sees request code 3, or
                            // until the copy into the media store fails.
                            progressBar.setVisibility(View.VISIBLE);
                            ContentResolver cr = getContentResolver();

                            // The absolute path of the screenshot is what insertImage reads from.
                            String path = file.getAbsolutePath();
                            String saveLocation = null;
                            // Creates DCIM/Camera under external storage when it is missing.
                            // mkdirs' result is not checked, and insertImage below is not given
                            // this directory.
                            File storageRoot = Environment.getExternalStorageDirectory();
                            if (storageRoot != null) {
                                File cameraDir = new File(storageRoot, "DCIM/Camera");

                                if (!cameraDir.exists() ) {
                                    cameraDir.mkdirs();
                                }

                            }
                            try {
                                // Copies the file into the media store and returns its content URI
                                // as a string, or null. On null no chooser opens and the progress
                                // bar is hidden.
                                saveLocation = MediaStore.Images.Media.insertImage(cr, path , null, null);
                                if (saveLocation != null) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.setType("image/jpeg");
                                    // Shares the content URI returned by the media store rather
                                    // than the raw file path. The read grant lets the receiving
                                    // app open it.
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saveLocation));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The chooser starts with request code 3, which
                                    // onActivityResult uses to hide the progress bar.
                                    startActivityForResult(Intent.createChooser(intent, "Share"),3);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                }

                            } catch (FileNotFoundException ex) {
                                progressBar.setVisibility(View.GONE);
                                // The toast shows the exception's toString text, produced by
                                // concatenating it with an empty string.
                                Toast.makeText(SANDALWOODSSOFTTECH_ScreenShot.this, ""+ex, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    interstitialAd.show();
                } else {
                    // Runs the same steps as the ad-closed path, immediately, when no ad has
                    // loaded yet.
                    progressBar.setVisibility(View.VISIBLE);
                    ContentResolver cr = getContentResolver();

                    String path = file.getAbsolutePath();
                    String saveLocation ;
                    // As in the ad path, ensures DCIM/Camera exists before the copy, without
                    // passing it to insertImage.
                    File storageRoot = Environment.getExternalStorageDirectory();
                    if (storageRoot != null) {
                        File cameraDir = new File(storageRoot, "DCIM/Camera");

                        if (!cameraDir.exists() ) {
                            cameraDir.mkdirs();
                        }

                    }
                    try {
                        // A null result means the copy failed. The bar is then hidden and nothing
                        // is shared.
                        saveLocation = MediaStore.Images.Media.insertImage(cr, path , null, null);
                        if (saveLocation != null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saveLocation));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Uses the same request code 3, so both paths end in onActivityResult
                            // hiding the bar.
                            startActivityForResult(Intent.createChooser(intent, "Share"),3);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    } catch (FileNotFoundException ex) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(SANDALWOODSSOFTTECH_ScreenShot.this, ""+ex, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 3, including a cancelled chooser, hides the bar. Other
        // request codes leave it as it is.
        if(requestCode == 3) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from onCreate. The share handler later checks isLoaded to choose between the ad
     * path and the direct path.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
