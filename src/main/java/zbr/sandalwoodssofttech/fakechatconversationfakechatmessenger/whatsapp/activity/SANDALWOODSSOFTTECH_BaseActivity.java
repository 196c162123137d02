/*
 * Base for activities that react to pushed notifications while the app is in front. onResume
 * reports the resume to SANDALWOODSSOFTTECH_App and removes every other observer of pushCheck
 * before adding itself, so the most recently resumed activity is the only one notified. onPause
 * reports the pause but leaves the registration in place. On notification, the activity starts
 * SANDALWOODSSOFTTECH_PushNotificationShow with the current push message.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Observable;
import java.util.Observer;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.SANDALWOODSSOFTTECH_App;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.DataUtils;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public abstract class SANDALWOODSSOFTTECH_BaseActivity extends AppCompatActivity implements Observer {
    @Override
    public void onResume() {
        super.onResume();
        SANDALWOODSSOFTTECH_App.activityResumed();
        SANDALWOODSSOFTTECH_App.pushCheck.deleteObservers();
        SANDALWOODSSOFTTECH_App.pushCheck.addObserver(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        SANDALWOODSSOFTTECH_App.activityPaused();
    }
    @Override
    public void update(Observable observable, Object o) {
        if (Utils.isApplicationRunningFront(this)) {
            // notifyObservers runs on the caller's thread, so starting the activity is posted to
            // the main looper to keep it on the UI thread.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside the posted task because pushNotification is read when
                    // the task runs, not when the notification arrived.
                    if (DataUtils.pushNotification != null) {
                        startActivity(new Intent(SANDALWOODSSOFTTECH_BaseActivity.this, SANDALWOODSSOFTTECH_PushNotificationShow.class)
                                .putExtra("message", DataUtils.pushNotification.getMessage()));
                    }
                }
            });
        }
    }
}
