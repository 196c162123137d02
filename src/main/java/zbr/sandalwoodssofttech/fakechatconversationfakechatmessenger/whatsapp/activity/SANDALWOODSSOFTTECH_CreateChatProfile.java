/*
 * Lets the user enter a contact name, status, optional photo and online and typing flags, then
 * stores them as a new chat through Database.createChat and closes the screen. onCreate wires the
 * views and the toggles, which write the isOnline and isTyping fields that saveButton reads later.
 * The photo path arrives through openGallery and onActivityResult into selectedImagePath. Reading
 * the photo needs storage permission on newer devices, so SelectProfilePhoto and
 * onRequestPermissionsResult keep a per-permission asked flag in default shared preferences to
 * decide whether to request, open the gallery or point to app settings. An interstitial is loaded
 * at start and, when ready at save time, shown before the save runs, while an adaptive banner is
 * sized to its container width.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.CircleImageView;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

/**
 * The {@code SANDALWOODSSOFTTECH_CreateChatProfile} class offers option to create chat
 */

public class SANDALWOODSSOFTTECH_CreateChatProfile extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    /**
     * 1 when the online toggle is checked, 0 otherwise; starts at 0 and is passed as is to
     * createChat.
     */
    public int isOnline;
    /**
     * 1 when the typing toggle is checked, 0 otherwise; starts at 0 and is passed as is to
     * createChat.
     */
    public int isTyping;
    /**
     * Permissions the user refused after being asked; its size goes into the snackbar text, and
     * its entries are reset to askable when the snackbar action is tapped.
     */
    public ArrayList<String> permissionsRejected = new ArrayList<>();
    InterstitialAd interstitialAd;
    private EditText name_et = null;
    private CircleImageView profile_photo_iw = null;
    private CoordinatorLayout coordinatorLayout;
    private Database database;
    private SharedPreferences sharedPreferences;
    int permissionRequestCode = 0;
    /**
     * Filesystem path of the chosen photo, set by onActivityResult; it stays null if no photo is
     * picked and is then saved as null.
     */
    private String selectedImagePath = null;
    private EditText status_et = null;
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;
    /**
     * Guards the global layout listener so the banner is loaded only on the first layout pass,
     * once the container has a measured width.
     */
    private boolean initialLayoutComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_create_edit_chat_profile);
        // Loads the interstitial early so it may be ready by the time saveButton runs.
        loadInterstitial();
        MobileAds.initialize(this);

        // Each tap loads a new banner sized to the container's current width.
        Button loadAdButton = findViewById(R.id.btn);
        loadAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanner(getAdSize());
            }
        });

        MobileAds.initialize(this);
        adContainerView = findViewById(R.id.ad_view_container);


        // Global layout fires on every layout pass; the flag lets only the first pass load a
        // banner, and by then getAdSize can read the container's real width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;

                    loadBanner(getAdSize());
                }
            }
        });


        ImageView imageView = findViewById(R.id.goback);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView delbtn = findViewById(R.id.delete);
        // Hidden on this screen; nothing here deletes a chat.
        delbtn.setVisibility(View.GONE);


        // Holds the asked flags used by shouldWeAsk, markAsAsked and clearMarkAsAsked, keyed by
        // permission name.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        name_et = findViewById(R.id.name_editText);
        profile_photo_iw = findViewById(R.id.profile_photo_imageview);


        // The toggles only set fields; nothing is written to the database until saveButton.
        final ToggleButton onlineToggleButton = findViewById(R.id.online_switch);
        onlineToggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOnline = 1;

                } else {
                    isOnline = 0;
                }
            }
        });

        final ToggleButton typingToggleButton = findViewById(R.id.typing_switch);
        typingToggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isTyping = 1;
                } else {
                    isTyping = 0;
                }

            }
        });

        status_et = findViewById(R.id.status_editText);
        database = Database.getInstance(this);
        final ImageView wBanner = (ImageView) findViewById(R.id.wBanner);
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tiawy.instafake");
        Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.tiawy.instafakepro");

        if (intent == null && intent1 == null)
            wBanner.setVisibility(View.GONE);
        else
            wBanner.setVisibility(View.GONE);

        final ImageView iqBanner = (ImageView) findViewById(R.id.iqBanner);
        Intent intent2 = getPackageManager().getLaunchIntentForPackage("bd.iqtest");

        if (intent2 != null)
            iqBanner.setVisibility(View.GONE);
        else
            iqBanner.setVisibility(View.GONE);


    }


    /**
     * Click handler for the save control. When the interstitial has loaded, the save is deferred
     * to onAdClosed so the chat is created only after the ad is dismissed; otherwise it runs at
     * once. Both paths apply the same rule: an empty name, such as "" with length 0, shows a
     * warning snackbar and keeps the screen open, while any non-empty name creates the chat with
     * today's label, closes the database and finishes.
     */
    public void saveButton(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    String new_name = SANDALWOODSSOFTTECH_CreateChatProfile.this.name_et.getText().toString();
                    String new_image_path = SANDALWOODSSOFTTECH_CreateChatProfile.this.selectedImagePath;
                    String new_status = SANDALWOODSSOFTTECH_CreateChatProfile.this.status_et.getText().toString();
                    if (new_name.length() > 0) {
                        SANDALWOODSSOFTTECH_CreateChatProfile.this.database.createChat(new_name, new_image_path, SANDALWOODSSOFTTECH_CreateChatProfile.this.isOnline, SANDALWOODSSOFTTECH_CreateChatProfile.this.isTyping, new_status, SANDALWOODSSOFTTECH_CreateChatProfile.this.getString(R.string.today));
                        // The database is closed here because the activity ends right after this
                        // write.
                        SANDALWOODSSOFTTECH_CreateChatProfile.this.database.close();
                        SANDALWOODSSOFTTECH_CreateChatProfile.this.finish();
                    } else {
                        Snackbar.make(SANDALWOODSSOFTTECH_CreateChatProfile.this.coordinatorLayout, SANDALWOODSSOFTTECH_CreateChatProfile.this.getString(R.string.enter_name_warning), Snackbar.LENGTH_LONG).show();
                    }
                }

            });
            interstitialAd.show();
        } else {
            String new_name = name_et.getText().toString();
            String new_image_path = selectedImagePath;
            String new_status = status_et.getText().toString();
            if (new_name.length() > 0) {
                database.createChat(new_name, new_image_path, isOnline, isTyping, new_status, getString(R.string.today));
                database.close();
                finish();
            } else {
                Snackbar.make(coordinatorLayout, getString(R.string.enter_name_warning), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Click handler for the photo control. Below API 23 permissionCheck stays 0, which equals
     * PERMISSION_GRANTED, so the gallery opens directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void SelectProfilePhoto(View v) {

        int permissionCheck = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> listPermissions = new ArrayList<>();
            listPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionRequestCode = REQUEST_CODE_ASK_PERMISSIONS;
            // Splits the wanted permission into not-yet-asked and asked-but-still-denied groups
            // using the stored flag.
            ArrayList<String> unAskedPermissions = findUnAskedPermissions(listPermissions);
            permissionsRejected = findRejectedPermissions(listPermissions);
            if (unAskedPermissions.size() > 0) {
                // Each permission is marked asked right after the request, so a later tap lands in
                // the rejected branch if the user refused.
                requestPermissions(unAskedPermissions.toArray(new String[unAskedPermissions.size()]), permissionRequestCode);
                for (String permission : unAskedPermissions) {
                    markAsAsked(permission);
                }
            } else {
                // With one wanted permission, 0 rejected out of 1 opens the gallery, while 1 of 1
                // shows the snackbar instead; the size comparisons also cover longer lists.
                if (permissionsRejected.size() < listPermissions.size()) {
                    openGallery();
                }
                if (permissionsRejected.size() > 0) {
                    Snackbar.make(coordinatorLayout, String.valueOf(permissionsRejected.size()) + " " + getString(R.string.permission_rejected), Snackbar.LENGTH_LONG).setAction(getString(R.string.allow_to_ask), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resetting the flags lets the next tap request the permission again;
                            // the app details screen lets the user grant it by hand.
                            for (String permission : permissionsRejected) {
                                clearMarkAsAsked(permission);
                            }
                            Utils.startInstalledAppDetailsActivity(SANDALWOODSSOFTTECH_CreateChatProfile.this);
                        }
                    }).show();
                }
            }
            // Returns so that, while the permission is missing, the gallery opens only from the
            // branches above or from the permission callback.
            return;
        }
        openGallery();
    }

    /**
     * Starts a chooser for any image type; the result comes back to onActivityResult under request
     * code 1.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled; cancelling keeps the previous
        // photo and path.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectedImagePath = Utils.getPath(getBaseContext(), data.getData());
            // Decodes a downsampled bitmap with 100 by 100 as its target size instead of the full
            // image, for the small round preview.
            profile_photo_iw.setImageBitmap(Utils.decodeSampledBitmapFromResource(selectedImagePath, 100, 100));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Checks the live permission state instead of grantResults, so the gallery opens
                // whenever the permission is held.
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openGallery();
                    return;
                } else {
                    // permissionsRejected starts empty, so a screen recreated while the request
                    // was open can still count the refusal.
                    permissionsRejected.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    makePostRequestSnack();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Shows the same message as SelectProfilePhoto, but its action only resets the asked flags
     * without opening settings, so the next tap on the photo asks again.
     */
    private void makePostRequestSnack() {
        Snackbar.make(coordinatorLayout, String.valueOf(permissionsRejected.size()) + " " + getString(R.string.permission_rejected), Snackbar.LENGTH_LONG).setAction(getString(R.string.allow_to_ask), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (String permission : permissionsRejected) {
                    clearMarkAsAsked(permission);
                }
            }
        }).show();
    }

    /**
     * Before runtime permissions every declared permission counts as held, so this returns true
     * there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        if (hasRuntimePermissions()) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    // A permission may be requested until it has been marked as asked.
    private boolean shouldWeAsk(String permission) {
        return this.sharedPreferences.getBoolean(permission, true);
    }

    /**
     * Stores false under the permission name; shouldWeAsk then returns false until
     * clearMarkAsAsked stores true again.
     */
    private void markAsAsked(String permission) {
        this.sharedPreferences.edit().putBoolean(permission, false).apply();
    }

    public void clearMarkAsAsked(String permission) {
        this.sharedPreferences.edit().putBoolean(permission, true).apply();
    }

    /**
     * Returns the wanted permissions that are not held and not yet marked asked; only these are
     * passed to requestPermissions.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();
        for (String perm : wanted) {
            if (!hasPermission(perm) && shouldWeAsk(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    /**
     * Returns the wanted permissions that are not held but were already asked; together with
     * findUnAskedPermissions it splits every denied permission into exactly one of the two lists.
     */
    private ArrayList<String> findRejectedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();
        for (String perm : wanted) {
            if (!hasPermission(perm) && !shouldWeAsk(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    // Runtime permissions exist from API 23 on.
    private boolean hasRuntimePermissions() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * Opens the store page through the market scheme; if no activity handles that scheme, it falls
     * back to the store's web page.
     */
    public void noAds(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.tiawy.whatsfakepro")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.tiawy.whatsfakepro")));

        }

    }

    /**
     * Same market-then-web fallback as noAds, for a different store listing.
     */
    public void iqBanner(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=bd.iqtest")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=bd.iqtest")));

        }

    }

    /**
     * Same market-then-web fallback as noAds, for a different store listing.
     */
    public void wBanner(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.tiawy.instafake")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.tiawy.instafake")));

        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Builds a fresh banner view on each call and replaces any earlier one, because the container
     * is cleared before the add. The ad size is set before loadAd.
     */
    private void loadBanner(final AdSize adSize) {
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);

        admobadView.setAdSizes(adSize);


        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();


        admobadView.loadAd(adRequest);
    }

    /**
     * Converts the container width in pixels to density-independent units for the adaptive size;
     * for example, 1080 px at density 2.75 gives (int) 392.7, which is 392 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();


        // Fall back to the screen width before the container is laid out.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    /**
     * Replaces any earlier interstitial; the request it loads is built by ConsentSDK.getAdRequest.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }


}
