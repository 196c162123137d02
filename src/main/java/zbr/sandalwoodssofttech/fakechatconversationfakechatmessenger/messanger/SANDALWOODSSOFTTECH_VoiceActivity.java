/*
 * Form for a voice message: two radio buttons set the message type and a text field gives the
 * duration. SaveBtn returns both to the caller with result code 10, as extras "VoiceTime" and
 * "MsgType". An interstitial ad loads in onCreate and is shown on back press if it is ready.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_VoiceActivity extends AppCompatActivity {

    /**
     * Set to 0 by RsendID and 1 by RrecID; it starts at 0, so saving without picking a button
     * returns 0.
     */
    private int messageType = 0;
    private EditText durationText;

    InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_voice);
        loadInterstitial();
        durationText = findViewById(R.id.timeID);
    }

    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.RsendID:
                // Only a checked button changes the type, so an unchecking event leaves the
                // previous value in place.
                if (checked)
                    messageType = 0;
                break;
            case R.id.RrecID:
                if (checked)
                    messageType = 1;
                break;
        }
    }

    public void SaveBtn(View view) {


        // An empty field is rejected with a toast; otherwise the text is returned as typed without
        // parsing, so "0:45" or any other non-empty string is accepted.
        if(!durationText.getText().toString().equals("")){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("VoiceTime",durationText.getText().toString());
            returnIntent.putExtra("MsgType",messageType);
            setResult(10,returnIntent);
            finish();
        }else{
            Toast.makeText(this, "Plz set time.", Toast.LENGTH_SHORT).show();
        }
    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        final AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // If the ad is ready, finishing waits for onAdClosed; otherwise the screen closes right
        // away.
        if(interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
