package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp;

import android.app.Application;
import android.preference.PreferenceManager;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.util.Observable;

/**
 * Holds the state shared by the whatsapp screens: the push observable, whether one of their
 * activities is in front, and the title shown on the call screen.
 */
public class SANDALWOODSSOFTTECH_App extends Application {
    /**
     * To deliver a push, set DataUtils.pushNotification, then call pushCheck.notifyChanged().
     */
    public static final PushCheck pushCheck = new PushCheck();
    /**
     * Read from the default preferences key "appTitle" on start. A settings screen that writes
     * the key should set this field too.
     */
    public static String appTitle;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        // EmojiEditText and the emoji popup need a provider installed before they are inflated.
        EmojiManager.install(new GoogleEmojiProvider());
        appTitle = PreferenceManager.getDefaultSharedPreferences(this).getString("appTitle", null);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static class PushCheck extends Observable {
        public void notifyChanged() {
            setChanged();
            notifyObservers();
        }
    }
}
