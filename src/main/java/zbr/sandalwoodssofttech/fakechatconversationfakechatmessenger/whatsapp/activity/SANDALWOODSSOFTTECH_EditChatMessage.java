/*
 * Lets the user edit one stored chat message. onCreate reads the message from the "editMessage"
 * intent extra and setData copies its text, sender, time and delivery status into the views and
 * into fields that the listeners then change. saveButton shows the interstitial if one has loaded
 * and saves when it closes; otherwise it saves at once. The save runs in the saveSQListeMessage
 * background task, which writes the fields through the Database helper and finishes the activity
 * when a row changed. deleteButton removes the message by chat ID. A native ad slot stays hidden
 * until an ad arrives.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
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
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;

public class SANDALWOODSSOFTTECH_EditChatMessage
        extends AppCompatActivity {
    /**
     * Count passed to AdLoader.loadAds, so one native ad is requested per screen.
     */
    public static final int NUMBER_OF_ADS = 1;

    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    public CoordinatorLayout coordinatorLayout;
    /**
     * Message taken from the launching intent; it supplies the chat ID used by save and delete and
     * all the initial values shown.
     */
    public MsgResult editMessage;
    public Database db;
    /**
     * True while the sender toggle is checked. A stored from value of 0 checks it, and save writes
     * !whoSent as 1 or 0, so an unchanged toggle writes back the same value.
     */
    public boolean whoSent;
    /**
     * Status code 0, 1 or 2 that is written on save; only setMessageStatus assigns it.
     */
    public int forwardStatus;
    /**
     * Epoch milliseconds as a decimal string, the same form getTime() returns. It starts as the
     * stored time and is replaced when a time is picked.
     */
    public String setTime;
    /**
     * Tap counter for the status icon, cycling 0, 1, 2, 0; setMessageStatus turns it into
     * forwardStatus and an icon.
     */
    public int statusCount;
    private TextView timeTW;
    private ToggleButton whoSentButton;
    private EditText messageET;
    private ImageView forwardStatusIW;
    RelativeLayout posted_at_rl;
    FrameLayout frameLayout;
    /**
     * Last picked time as "HH:mm", shown in timeTW.
     */
    String duration;
    private UnifiedNativeAd nativeAd;
    private UnifiedNativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    InterstitialAd interstitialAd;
    private AdView mAdView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sandalwoodssofttech_edit_chat_message);
        // The interstitial starts loading here, so it has had time to load by the time saveButton
        // checks isLoaded.
        loadInterstitial();
        flNativeAds = findViewById(R.id.fl_adplaceholder);
        initNativeAdvanceAds();
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shared Database instance; it is closed after a successful save or a delete, just before
        // the activity finishes.
        this.db = Database.getInstance(this);

        // With no extras, editMessage stays null and the getStatus call further down fails.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.editMessage = extras.getParcelable("editMessage");
        }

        this.coordinatorLayout = findViewById(R.id.coordinatorLayout);
        this.messageET = findViewById(R.id.messageEditText_edit);
        this.timeTW = findViewById(R.id.timeTextView);
        posted_at_rl = findViewById(R.id.posted_at_rl);
        this.timeTW.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens at the current clock time, not at the message's stored time.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(SANDALWOODSSOFTTECH_EditChatMessage.this, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        if (selectedMinute < 0) {
                            Toast.makeText(SANDALWOODSSOFTTECH_EditChatMessage.this, "Please choose valid time", Toast.LENGTH_SHORT).show();

                            return;
                        }
                        // Single digits are zero-padded, so hour 7 and minute 5 become "07:05".
                        String hourText = selectedHour < 10 ? "0" + selectedHour : String.valueOf(selectedHour);
                        String minuteText = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                        SANDALWOODSSOFTTECH_EditChatMessage.this.duration = hourText + ":" + minuteText;
                        SANDALWOODSSOFTTECH_EditChatMessage.this.timeTW.setText(SANDALWOODSSOFTTECH_EditChatMessage.this.duration);
                        // Builds today's date with the picked hour and minute and zero seconds;
                        // the message's original date is not kept.
                        Calendar chosenTime = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();
                        chosenTime.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), selectedHour, selectedMinute, 0);
                        // Stored in the same millisecond-string form that setData parses, so a
                        // save followed by a reopen shows the picked time.
                        SANDALWOODSSOFTTECH_EditChatMessage.this.setTime = String.valueOf(chosenTime.getTimeInMillis());
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Change Time");
                mTimePicker.show();
            }
        });
        this.whoSentButton = findViewById(R.id.who_sent_toggle);
        this.whoSentButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SANDALWOODSSOFTTECH_EditChatMessage.this.whoSent = isChecked;
            }
        });
        // Must run after editMessage is read and before setData, which draws the icon from
        // statusCount.
        this.statusCount = this.editMessage.getStatus();
        this.forwardStatusIW = findViewById(R.id.forward_status);
        this.forwardStatusIW.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Wraps around: 2 + 1 = 3 becomes 0, so taps go 0, 1, 2, 0.
                SANDALWOODSSOFTTECH_EditChatMessage.this.statusCount += 1;
                if (SANDALWOODSSOFTTECH_EditChatMessage.this.statusCount == 3) {
                    SANDALWOODSSOFTTECH_EditChatMessage.this.statusCount = 0;
                }

                SANDALWOODSSOFTTECH_EditChatMessage.this.setMessageStatus();
            }
        });


        // Runs after all listeners are attached. setChecked therefore also fires the toggle
        // listener, which sets whoSent to the same value.
        setData();

        showAds();
    }


    /**
     * Copies editMessage into the edit field, toggle, status icon and time label, and seeds
     * setTime so a save without a new pick keeps the old time.
     */
    private void setData() {
        this.setTime = this.editMessage.getTime();
        this.messageET.setText(this.editMessage.getMessage());
        // Puts the cursor after the last character.
        this.messageET.setSelection(this.messageET.getText().length());
        if (this.editMessage.getFrom() == 0) {
            this.whoSentButton.setChecked(true);
            this.whoSent = true;
        } else {
            this.whoSentButton.setChecked(false);
            this.whoSent = false;
        }
        setMessageStatus();
        // Long.valueOf throws NumberFormatException unless the stored time is a numeric
        // millisecond string. The label uses 24-hour format in the device time zone.
        this.timeTW.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.valueOf(this.editMessage.getTime()).longValue())));
    }


    /**
     * Maps statusCount to its icon and forwardStatus; a value outside 0 to 2 changes neither.
     */
    public void setMessageStatus() {
        if (this.statusCount == 0) {
            this.forwardStatusIW.setImageResource(R.drawable.v_2_blues);
            this.forwardStatus = 0;
        } else if (this.statusCount == 1) {
            this.forwardStatusIW.setImageResource(R.drawable.v_2_gray);
            this.forwardStatus = 1;
        } else if (this.statusCount == 2) {
            this.forwardStatusIW.setImageResource(R.drawable.v_1_gray);
            this.forwardStatus = 2;
        }
    }

    public void postedAt(View view) {
    }

    /**
     * In the loaded case, the text is read when the ad closes, not when the button is pressed.
     */
    public void saveButton(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    new SANDALWOODSSOFTTECH_EditChatMessage.saveSQListeMessage().execute(new String[]{SANDALWOODSSOFTTECH_EditChatMessage.this.messageET.getText().toString()});
                }
            });
            interstitialAd.show();
        } else {
            new SANDALWOODSSOFTTECH_EditChatMessage.saveSQListeMessage().execute(new String[]{this.messageET.getText().toString()});
        }
    }


    /**
     * onPreExecute shows a wait snackbar on the UI thread, doInBackground writes off the UI
     * thread, and onPostExecute, back on the UI thread, either finishes the activity or asks for
     * text.
     */
    public class saveSQListeMessage extends AsyncTask<String, Void, Integer> {
        public void onPreExecute() {
            super.onPreExecute();
            Snackbar.make(SANDALWOODSSOFTTECH_EditChatMessage.this.coordinatorLayout, SANDALWOODSSOFTTECH_EditChatMessage.this.getString(R.string.one_second), Snackbar.LENGTH_LONG).show();
        }

        public saveSQListeMessage() {
        }

        /**
         * Returns the count reported by messageUpdate, or 0 without writing when the text is
         * blank.
         */
        public Integer doInBackground(String... strings) {
            int chatID = SANDALWOODSSOFTTECH_EditChatMessage.this.editMessage.getChatID();
            String message = strings[0];
            boolean from = !SANDALWOODSSOFTTECH_EditChatMessage.this.whoSent;
            int messageUpdate = 0;
            // Only space characters are removed, so "   " counts as empty while text made only of
            // tabs or newlines is still written.
            if (message.replace(" ", "").length() == 0) {
                return Integer.valueOf(0);
            }
            // Passes the message's chat ID, the fixed 0 and two nulls, the sender as 1 or 0, the
            // chosen time string and the status code.
            messageUpdate = SANDALWOODSSOFTTECH_EditChatMessage.this.db.messageUpdate(chatID, 0, message, null, null, (from ? 1 : 0), SANDALWOODSSOFTTECH_EditChatMessage.this.setTime, SANDALWOODSSOFTTECH_EditChatMessage.this.forwardStatus);
            // Retry once when the first update changed nothing.
            if (messageUpdate == 0) {
                messageUpdate = SANDALWOODSSOFTTECH_EditChatMessage.this.db.messageUpdate(chatID, 0, message, null, null, (from ? 1 : 0), SANDALWOODSSOFTTECH_EditChatMessage.this.setTime, SANDALWOODSSOFTTECH_EditChatMessage.this.forwardStatus);
            }
            return Integer.valueOf(messageUpdate);
        }

        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Any nonzero count counts as saved; the database is closed only on this path.
            if (result.intValue() != 0) {
                SANDALWOODSSOFTTECH_EditChatMessage.this.db.close();

                SANDALWOODSSOFTTECH_EditChatMessage.this.finish();
            } else {
                // A zero count, from blank text or an update that changed nothing, keeps the
                // screen open with a prompt.
                Snackbar.make(SANDALWOODSSOFTTECH_EditChatMessage.this.coordinatorLayout,  SANDALWOODSSOFTTECH_EditChatMessage.this.getString(R.string.type_a_message), Snackbar.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Deletes at once on the UI thread, with no confirmation, then closes the database and leaves.
     */
    public void deleteButton(View view) {
        this.db.deleteMessage(this.editMessage.getChatID());
        this.db.close();

        finish();
    }

    /**
     * Opens the store listing through the market: scheme. If no app handles that scheme, it opens
     * the web listing.
     */
    public void noAds(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.chatpro")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.chatpro")));
        }
    }

    /**
     * Same store-then-web fallback for a different listing.
     */
    public void iqBanner(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=bd.iqtest")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=bd.iqtest")));
        }
    }

    /**
     * Same store-then-web fallback for a third listing.
     */
    public void wBanner(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.photochat")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.photochat")));
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
    /**
     * Hides the ad slot and registers the headline, body, call-to-action and icon subviews with
     * the native ad view before loading, so populateNativeAdView can fill them.
     */
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.fl_adplaceholder);

        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);

        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }
    /**
     * Fills the registered subviews from the ad; the casts assume the layout types set up in
     * initNativeAdvanceAds.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the text, the icon and the native ad itself.


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when an
        // ad has no icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Binding the ad is the last step, after its assets are in place.
        adView.setNativeAd(nativeAd);
    }
    private void loadNativeAds() {
        // Video ads in the native slot start with sound on.
        VideoOptions vides=new VideoOptions.Builder().setStartMuted(false).build();
        com.google.android.gms.ads.formats.NativeAdOptions options = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(vides).build();
        AdLoader.Builder builder = new AdLoader.Builder(SANDALWOODSSOFTTECH_EditChatMessage.this, getString(R.string.native_ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Show the ad once the ad loader has finished loading.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(nativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("Softkeyboard", " previous  failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(options)
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }


    /**
     * The interstitial's request comes from ConsentSDK.getAdRequest rather than a plain AdRequest
     * builder.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(SANDALWOODSSOFTTECH_EditChatMessage.this));
    }

    /**
     * Called last in onCreate; its body is empty.
     */
    private void showAds() {
    }
}
