/*
 * Builds the header from the app logo, the app name and the online label. It then fills a two-row
 * message list, shows it through ChatPageAdapter scrolled to the end, and clears the shared
 * DataUtils.pushNotification. On back, it shows an interstitial if one is loaded and finishes once
 * that ad is closed.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter.ChatPageAdapter;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.CircleImageView;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.DataUtils;

/**
 * Shows the pushed message, handed over as the intent's "message", as a one-sided chat under the
 * app's own name and logo.
 */
public class SANDALWOODSSOFTTECH_PushNotificationShow extends AppCompatActivity {
    /**
     * Stays null unless loadInterstitial runs, and onBackPressed checks for that.
     */
    InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_push_notification_show);
        CircleImageView header_photo_iw;
        ListView chatMessageList;
        TextView header_status, header_title;
        header_photo_iw = findViewById(R.id.userPicture);
        header_photo_iw.setImageResource(R.drawable.logo);
        chatMessageList = findViewById(R.id.chatPage_listView);
        header_status = findViewById(R.id.lastSeenTextView);
        header_title = findViewById(R.id.userNameTextView);
        header_title.setText(getString(R.string.app_name));
        header_status.setText(R.string.online);
        ArrayList<MsgResult> messageList = new ArrayList<>();
        MsgResult msgResultNew = new MsgResult();
        // The message comes in the intent, which a recreated screen gets again.
        // DataUtils.pushNotification is cleared at the end, so no later screen shows it again.
        msgResultNew.setMessage("");
        // From value 1 marks the row as sent by the other party in the adapter's layout choice.
        msgResultNew.setFrom(1);
        messageList.add(msgResultNew);
        msgResultNew.setMessage(getIntent().getStringExtra("message"));
        msgResultNew.setFrom(1);
        messageList.add(msgResultNew);
        // Passes null as the adapter's third argument.
        chatMessageList.setAdapter(new ChatPageAdapter(this, messageList, null));
        // Selecting the position equal to the count scrolls the list to its last row.
        chatMessageList.setSelection(chatMessageList.getCount());
        // Static state shared with other classes, reset here after the message is read from the
        // intent.
        DataUtils.pushNotification=null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    private void loadInterstitial() {
        // Load the interstitial ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

        // The request comes from ConsentSDK rather than a plain AdRequest builder.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // If the ad is ready, finish is deferred to its close callback. Otherwise the screen
        // finishes at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else finish();
    }
}
