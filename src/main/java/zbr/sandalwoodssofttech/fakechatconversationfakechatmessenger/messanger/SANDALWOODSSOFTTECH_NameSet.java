/*
 * Lets the user enter a contact name, pick an activity status and a colour swatch, and sends them
 * back to the screen that started it. onCreate prefills the name from the "EnterName" extra and
 * starts loading an interstitial ad. The View-taking handlers onRadioButtonClicked, colorSelector
 * and SaveBtn update the shared fields Activeago and selectedClr and the status text. SaveBtn
 * returns result code 5 with "GetName", "Activeago" and "selectedClr" extras. The back arrow and
 * the back key show the ad first if it has loaded.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_NameSet extends AppCompatActivity {

    EditText enterNameText,activeText;
    /**
     * Holds either the literal "Active now" or the localized two-hours-ago string. SaveBtn
     * compares it with the literal to decide which text to return.
     */
    String Activeago = "";
    ImageView clrImg = null;
    /**
     * Holds the resource entry name of the last tapped swatch. It stays "c0" if no swatch is ever
     * tapped.
     */
    String selectedClr="c0";
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_name_set);

        loadInterstitial();

        Activeago = "Active now";

        enterNameText = findViewById(R.id.enterName);
        activeText = findViewById(R.id.activeText);

        // The prefill runs only when some extras exist. If extras exist but "EnterName" is absent,
        // the field gets a null value.
        if(getIntent().getExtras() != null) {
            enterNameText.setText(getIntent().getStringExtra("EnterName"));
        }
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The status text changes only when the tapped button is checked, but Activeago is updated on
     * every call for either button id. Clicks from any other id leave both untouched.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.RbActive:
                if (checked)
                    activeText.setText(getString(R.string.active_now));
                // This stores the literal rather than R.string.active_now, so the check in SaveBtn
                // matches even when the displayed string is localized differently.
                Activeago = "Active now";
                break;
            case R.id.RbActiveAgo:
                if (checked)
                    activeText.setText(getString(R.string.active_2_hours_ago));
                Activeago = getString(R.string.active_2_hours_ago);
                break;
        }
    }

    public void SaveBtn(View view) {
        Intent i = new Intent();

     // An empty name shows a toast and leaves the screen open with no result set.
     if(!enterNameText.getText().toString().isEmpty()) {

            // For "Active now" the literal is returned. Otherwise the status field's current text
            // is sent, so any edit the user typed there is included.
            if (Activeago.equals("Active now")) {
                i.putExtra("Activeago", Activeago);
            } else {
                i.putExtra("Activeago", activeText.getText().toString());
            }

            i.putExtra("GetName", enterNameText.getText().toString());
            i.putExtra("selectedClr", selectedClr);
            // The caller receives code 5, not RESULT_OK. If the screen closes through back
            // instead, no result is set.
            setResult(5, i);
            finish();
        }else{
            Toast.makeText(this, "Please enter a name.", Toast.LENGTH_SHORT).show();
        }
        }

    public void colorSelector(View view) {

        // The view must be an ImageView; the cast fails for any other view wired to this handler.
        ImageView tappedSwatch = (ImageView) view;
        tappedSwatch.setImageResource(R.drawable.tick);

        // Clears the tick on the previous swatch. Tapping the same swatch twice keeps its tick.
        if(clrImg != null && clrImg != view){
            clrImg.setImageDrawable(null);
        }
        clrImg = tappedSwatch;

        // Uses the name part of the view id. For example, a swatch with id R.id.c3 yields "c3".
        selectedClr = getResources().getResourceEntryName(view.getId());

    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // Builds the ad request through ConsentSDK. The ad loads in the background while the form
        // is in use.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * If an ad is loaded, the screen finishes once the ad is closed. Otherwise the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else{
            fileList();
            super.onBackPressed();
        }
    }

}
