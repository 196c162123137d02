/*
 * Edits one stored chat profile. onCreate reads the profile from the launching intent's extras
 * into fields, then copies those fields into the form. The two toggles keep isOnline and isTyping
 * in step with the UI, and the gallery result replaces selectedImagePath. saveButton writes
 * everything back through the Database singleton under profileID, and deleteButton removes that
 * profile. An adaptive banner is loaded into adContainerView after its first layout pass and again
 * on each click of the btn view, sized to the container's width.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.snackbar.Snackbar;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.CircleImageView;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public class SANDALWOODSSOFTTECH_EditProfile extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private EditText name_et = null;
    private CircleImageView profile_photo_iw = null;
    /**
     * Starts as the stored photo path and is replaced by each picked image. It is saved as is, so
     * it stays null if the profile never had a photo and none is picked.
     */
    private String selectedImagePath = null;
    private String profilePhoto;
    private String name;
    /**
     * Comes from the "PID" extra and stays 0 when the intent carries no extras.
     */
    private int profileID;
    private Database db;
    /**
     * Holds 1 or 0, the form the flags take in the intent extras and in the call to
     * db.profileUpdate.
     */
    public int isOnline;
    public int isTyping;
    private String status;
    private EditText status_et = null;
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;
    /**
     * Global layout callbacks fire on every layout pass, so this flag limits the automatic banner
     * load to the first pass.
     */
    private boolean initialLayoutComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_create_edit_chat_profile);

        MobileAds.initialize(this);
        // Each click builds a fresh banner from the container's current width, and loadBanner
        // swaps it in for the old one.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBanner(getAdSize());
            }
        });

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBanner(getAdSize());
                        }
                    }
                });
        ImageView goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        name_et = findViewById(R.id.name_editText);

        profile_photo_iw = findViewById(R.id.profile_photo_imageview);
        ToggleButton onlineSwitch = findViewById(R.id.online_switch);

        onlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOnline = isChecked ? 1 : 0;
            }
        });
        ToggleButton typingSwitch = findViewById(R.id.typing_switch);
        typingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTyping = isChecked ? 1 : 0;
            }
        });
        status_et = findViewById(R.id.status_editText);
        db = Database.getInstance(this);

        //Get profile data
        Bundle extras = getIntent().getExtras();
        // Without extras, name and status stay null and profileID and both flags stay 0, so the
        // form opens empty with both toggles off.
        if (extras != null) {
            profileID = extras.getInt("PID");
            name = extras.getString("Name");
            profilePhoto = extras.getString("ProfilePhoto");
            isOnline = extras.getInt("isOnline");
            isTyping = extras.getInt("isTyping");
            status = extras.getString("Status");
        }

        name_et.setText(name);
        // Places the cursor after the last character of the name.
        name_et.setSelection(name_et.getText().length());
        selectedImagePath = profilePhoto;
        // Toggles are only switched on here. setChecked fires the listener, which writes the same
        // value 1 back into the field.
        if (isOnline == 1) {
            onlineSwitch.setChecked(true);
        }
        if (isTyping == 1) {
            typingSwitch.setChecked(true);
        }
        status_et.setText(status);
        if (profilePhoto != null) {
            //Show the stored profile photo
            profile_photo_iw.setImageBitmap(Utils.decodeSampledBitmapFromResource(profilePhoto, 100, 100));
        } else {
            //Otherwise show the default dummy
            profile_photo_iw.setImageResource(R.drawable.avatar);
        }
        ImageView wBannerView = (ImageView) findViewById(R.id.wBanner);
        if (getPackageManager().getLaunchIntentForPackage("com.tiawy.instafake") != null ||
                getPackageManager().getLaunchIntentForPackage("com.tiawy.instafakepro") != null) {
            wBannerView.setVisibility(View.GONE);
        } else {
            wBannerView.setVisibility(View.GONE);
        }
        ImageView iqBannerView = (ImageView) findViewById(R.id.iqBanner);
        if (getPackageManager().getLaunchIntentForPackage("bd.iqtest") != null) {
            iqBannerView.setVisibility(View.GONE);
        } else {
            iqBannerView.setVisibility(View.GONE);
        }

        showNativeAd();
    }

    /**
     * Reads the current form values and keeps the stored conversation date by reading it with
     * db.getConsvDate and passing it back unchanged. An empty name shows a Snackbar and keeps the
     * screen open. A name of only spaces, such as "  " with length 2, passes the check.
     */
    public void saveButton(View v) {
        String name = name_et.getText().toString();
        String photoPath = selectedImagePath;
        String statusString = status_et.getText().toString();
        String consvDate = db.getConsvDate(profileID);
        if (name.length() > 0) {
            db.profileUpdate(profileID, name, photoPath, isOnline, isTyping, statusString, consvDate);
            db.close();
            finish();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.enter_name_warning), Snackbar.LENGTH_LONG).show();
        }
    }

    public void SelectProfilePhoto(View v) {
        openGallery();
    }

    /**
     * Removes the profile at once with no confirmation, then closes the database and the screen.
     */
    public void deleteButton(View v) {
        db.deleteProfile(profileID);
        db.close();
        finish();
    }

    //Open gallery method
    public void openGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the value onActivityResult checks before it accepts an image.
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture)), 1);
    }

    /**
     * Tries the store app's market URI first. If no activity can handle that scheme, it falls back
     * to the web URL.
     */
    public void noAds(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.tiawy.whatsfakepro")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.tiawy.whatsfakepro")));
        }
    }

    /**
     * Uses the same market-then-web fallback as noAds.
     */
    public void iqBanner(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=bd.iqtest")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=bd.iqtest")));
        }
    }

    public void wBanner(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.tiawy.instafake")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.tiawy.instafake")));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled pick has a result code other than RESULT_OK, so the previous path and image
        // stay in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedImageUri = imageReturnedIntent.getData();

            // The picker returns a content URI, and Utils.getPath turns it into a path that
            // decodeSampledBitmapFromResource can read.
            selectedImagePath = Utils.getPath(getBaseContext(), selectedImageUri);
            //Show the selected image from gallery
            profile_photo_iw.setImageBitmap(Utils.decodeSampledBitmapFromResource(selectedImagePath, 100, 100));
        }

    }

    /**
     * Creates a new ad view on every call and clears the container first, so the container holds
     * only one banner.
     */
    private void loadBanner(AdSize adSize) {
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);

        // The size must be set before loadAd is called.
        admobadView.setAdSizes(adSize);

        // Start loading the ad in the background.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        admobadView.loadAd(adRequest);
    }

    private void showNativeAd() {

    }

    /**
     * Converts the container width from pixels to dp, the unit the adaptive size call expects. For
     * example, a width of 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, which truncates to
     * 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }
}
