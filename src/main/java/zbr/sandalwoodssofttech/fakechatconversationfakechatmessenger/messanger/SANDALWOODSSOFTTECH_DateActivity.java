/*
 * Lets the user build a timestamp label in one of three modes, Daily (time only), Monthly (month,
 * day, time) or Yearly (adds the year), chosen with radio buttons, and returns it as the "GetDate"
 * extra with result code 6. The date and time pickers store their parts in string fields, and
 * every change redraws a preview through setRealDateTime, which reads DTMode. DoneBtn checks that
 * the fields the mode needs are set before finishing; otherwise it shows a toast and stays open. A
 * native ad loads into the placeholder at start and is destroyed with the activity.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Calendar;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_DateActivity extends AppCompatActivity {
    TextView datepickertext, timepickerText, DateAndTime;
    FrameLayout frameLayout;
    private UnifiedNativeAd nativeAd;
    LinearLayout layoutDate, layoutTime;
    /**
     * When checked, this selects 24-hour mode for both the picker dialog and the stored hour.
     */
    Switch Switch;

    /**
     * Indexed by the 24-hour value: 13 maps to "1", and midnight shows as "12" in 12-hour mode.
     */
    public static final String[] Hours = new String[]{"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",};
    /**
     * AmPm starts as "" rather than null, and a 24-hour pick sets it back to "". selectedHour and
     * Min stay null until a time is picked, and the date fields stay null until a date is picked.
     */
    public String selectedYear, selectedMonth, selectedDay, selectedHour, AmPm = "", Min, DTMode;
    public final static String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_date);

        frameLayout = findViewById(R.id.fl_adplaceholder);
        nat();

        datepickertext = findViewById(R.id.datepicktext);
        timepickerText = findViewById(R.id.timepicktext);

        layoutDate = findViewById(R.id.layoutSetDate);
        layoutTime = findViewById(R.id.layoutSetTime);

        DateAndTime = findViewById(R.id.DateAndTime);

        Switch = findViewById(R.id.Switch);


        ImageView goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    public void setDate(View view) {

        // The dialog opens on the current date.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(SANDALWOODSSOFTTECH_DateActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // month arrives 0-based, so month 2 picks "Mar" and the label reads "Mar 5, "
                // followed by the year for day 5.
                datepickertext.setText(MONTHS[month] + " " + dayOfMonth + ", " + year);

                selectedYear = String.valueOf(year);
                selectedMonth = MONTHS[month];
                selectedDay = String.valueOf(dayOfMonth);

                setRealDateTime();

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();

    }

    public void setTime(View view) {

        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(SANDALWOODSSOFTTECH_DateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String ampm = "";

                // In 12-hour mode, hour 0 becomes "12" AM and hour 15 becomes "3" PM; in 24-hour
                // mode, 15 stays "15" and no AM/PM suffix is added.
                if (!Switch.isChecked()) {
                    selectedHour = Hours[hourOfDay];
                    ampm = (hourOfDay >= 12) ? "PM" : "AM";
                } else {
                    selectedHour = String.valueOf(hourOfDay);
                }
                // Minutes are zero-padded, so 7 becomes "07".
                timepickerText.setText(selectedHour + ":" + String.format("%02d", minute) + " " + ampm);
                Min = String.format("%02d", minute);
                // The stored hour and suffix reflect the switch at pick time; flipping the switch
                // later changes nothing until the time is picked again.
                AmPm = ampm;

                setRealDateTime();


            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), Switch.isChecked());
        dialog.show();
    }

    public void setRealDateTime() {

        // No preview appears until a mode is chosen, and parts not yet picked print as "null"
        // because of string concatenation.
        if ("Daily".equals(DTMode)) {

            DateAndTime.setText(selectedHour + ":" + Min + " " + AmPm);

        } else if ("Monthly".equals(DTMode)) {

            DateAndTime.setText(selectedMonth + " " + selectedDay + " " + getString(R.string.at_date) + " " + selectedHour + ":" + Min + " " + AmPm);

        } else if ("Yearly".equals(DTMode)) {

            DateAndTime.setText(selectedMonth + " " + selectedDay + ", " + selectedYear + " " + getString(R.string.at_date) + " " + selectedHour + ":" + Min + " " + AmPm);

        }
    }


    /**
     * Daily hides the date row while the other two modes show it, and all three modes show the
     * time row. Unchecked events are ignored, and each mode change redraws the preview.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.dailyRdBtn:
                if (checked) {

                    layoutDate.setVisibility(View.GONE);
                    layoutTime.setVisibility(View.VISIBLE);
                    DTMode = "Daily";
                    setRealDateTime();
                }
                break;
            case R.id.monthlyRdBtn:
                if (checked) {

                    layoutDate.setVisibility(View.VISIBLE);
                    layoutTime.setVisibility(View.VISIBLE);
                    DTMode = "Monthly";
                    setRealDateTime();
                }
                break;
            case R.id.yearlyRdBtn:
                if (checked) {

                    layoutDate.setVisibility(View.VISIBLE);
                    layoutTime.setVisibility(View.VISIBLE);
                    DTMode = "Yearly";
                    setRealDateTime();
                }
                break;
        }
    }

    /**
     * Builds the same string as the preview for the current mode. It falls through to the toast
     * when no mode is set or when any part that mode needs is still null.
     */
    public void DoneBtn(View view) {

        Intent intent = new Intent();

        if (DTMode != null) {


            if (DTMode.equals("Daily")) {


                if (selectedHour != null && Min != null && AmPm != null) {

                    intent.putExtra("GetDate", (selectedHour + ":" + Min + " " + AmPm));
                    // Result code 6 with the "GetDate" extra is the only successful exit from this
                    // activity.
                    setResult(6, intent);
                    finish();
                    return;
                }

            } else if (DTMode.equals("Monthly")) {

                if (selectedHour != null && Min != null && AmPm != null && selectedMonth != null && selectedDay != null) {

                    intent.putExtra("GetDate", (selectedMonth + " " + selectedDay + " " + getString(R.string.at_date) + " " + selectedHour + ":" + Min + " " + AmPm));
                    setResult(6, intent);
                    finish();
                    return;

                }


            } else if (DTMode.equals("Yearly")) {

                if (selectedHour != null && Min != null && AmPm != null && selectedMonth != null && selectedDay != null && selectedYear != null) {

                    intent.putExtra("GetDate", (selectedMonth + " " + selectedDay + ", " + selectedYear + " " + getString(R.string.at_date) + " " + selectedHour + ":" + Min + " " + AmPm));
                    setResult(6, intent);
                    finish();
                    return;


                }

            }

        }
        Toast.makeText(SANDALWOODSSOFTTECH_DateActivity.this, "Set Date & Time properly", Toast.LENGTH_SHORT).show();

    }


    /**
     * Binds the media view and six asset views, but sets text only on the headline; the other
     * views keep their layout content, and the media view is filled once setNativeAd runs.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        // Set the media view.
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));

        // Set other ad assets.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        // The headline and media content are guaranteed to be in every UnifiedNativeAd.
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }


    /**
     * On each load, releases the previous ad, inflates a fresh view from cmdaham_ad_unified and
     * swaps it in as the placeholder's only child.
     */
    public void nat() {
        AdLoader.Builder builder = new AdLoader.Builder(SANDALWOODSSOFTTECH_DateActivity.this, getResources().getString(R.string.native_ad_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                frameLayout.setVisibility(View.VISIBLE);

                // Holding just one ad reference lets onDestroy release whatever is currently
                // shown.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.cmdaham_ad_unified, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // The failure callback is empty, so a failed load leaves the placeholder as it is.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        // Requests a single ad with a plain AdRequest, without ConsentSDK.
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    @Override
    protected void onDestroy() {
        // Releases the ad kept from nat's callback before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();

    }
}
