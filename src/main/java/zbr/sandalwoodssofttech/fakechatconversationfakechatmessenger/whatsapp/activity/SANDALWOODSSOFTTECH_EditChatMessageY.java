/*
 * Lets the user edit one stored chat message, with a toolbar titled edit_message. onCreate reads
 * the message from the "editMessage" intent extra and setData copies its text, sender, time and
 * status into the views and fields that the listeners update. saveButton starts the
 * saveSQListeMessage background task, which writes those fields through the Database helper and
 * finishes on success; deleteButton removes the message by chat ID. Both banner images are hidden
 * whichever branch of the package checks runs.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;

public class SANDALWOODSSOFTTECH_EditChatMessageY
        extends AppCompatActivity {
    /**
     * Message from the launching intent; it supplies the chat ID for save and delete and every
     * initial value.
     */
    public MsgResult editMessage;
    public Database db;
    /**
     * Checked toggle means true. A stored from value of 0 checks it, and save writes !whoSent as 1
     * or 0, so an unchanged toggle keeps its stored value.
     */
    public boolean whoSent;
    public int forwardStatus;
    /**
     * Millisecond epoch time as a string; setData seeds it from the message, and nothing in this
     * activity changes it.
     */
    public String setTime;
    /**
     * Icon tap counter cycling 0, 1, 2, 0, turned into forwardStatus by setMessageStatus.
     */
    public int statusCount;
    public CoordinatorLayout coordinatorLayout;
    private TextView timeTW;
    private ToggleButton whoSentButton;
    private EditText messageET;
    private ImageView forwardStatusIW;
    public LinearLayout mAllContainer;
    public LinearLayout nativeAdContainer;
    private TextView mTitle;
    private ImageView mIcon;
    private ImageView mRating;
    private ViewGroup mAdDisclosure;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sandalwoodssofttech_edit_chat_message);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // No up arrow; the title comes from the edit_message string.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.edit_message));

        this.db = Database.getInstance(this);

        // Without extras, editMessage stays null and the getStatus call below fails.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.editMessage = extras.getParcelable("editMessage");
        }

        this.coordinatorLayout = findViewById(R.id.coordinatorLayout);
        this.messageET = findViewById(R.id.messageEditText_edit);
        this.timeTW = findViewById(R.id.timeTextView);
        this.whoSentButton = findViewById(R.id.who_sent_toggle);
        this.whoSentButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SANDALWOODSSOFTTECH_EditChatMessageY.this.whoSent = isChecked;
            }
        });
        // Must follow reading the extra and precede setData, which draws the icon from this value.
        this.statusCount = this.editMessage.getStatus();
        this.forwardStatusIW = findViewById(R.id.forward_status);
        this.forwardStatusIW.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SANDALWOODSSOFTTECH_EditChatMessageY.this.statusCount += 1;
                // 2 + 1 = 3 wraps to 0.
                if (SANDALWOODSSOFTTECH_EditChatMessageY.this.statusCount == 3) {
                    SANDALWOODSSOFTTECH_EditChatMessageY.this.statusCount = 0;
                }

                SANDALWOODSSOFTTECH_EditChatMessageY.this.setMessageStatus();
            }
        });


        // Runs after the listeners are attached, so setChecked also sets whoSent through the
        // toggle listener.
        setData();

        // Each branch sets GONE, so the banner is hidden whether or not either package is
        // installed.
        if (getPackageManager().getLaunchIntentForPackage("com.example.photochat") == null && getPackageManager().getLaunchIntentForPackage("com.example.photochatpro") == null) {
            ((ImageView) SANDALWOODSSOFTTECH_EditChatMessageY.this.findViewById(R.id.wBanner)).setVisibility(View.GONE);
        } else {
            ((ImageView) SANDALWOODSSOFTTECH_EditChatMessageY.this.findViewById(R.id.wBanner)).setVisibility(View.GONE);
        }


        // As above, the banner is hidden in both branches.
        if (getPackageManager().getLaunchIntentForPackage("bd.iqtest") != null) {
            ((ImageView) findViewById(R.id.iqBanner)).setVisibility(View.GONE);

        } else {
            ((ImageView) findViewById(R.id.iqBanner)).setVisibility(View.GONE);

        }
        showNativeAdConfig();

    }


    /**
     * Fills the views and fields from editMessage; the saved time is the stored one because
     * setTime is copied here.
     */
    private void setData() {
        this.setTime = this.editMessage.getTime();
        this.messageET.setText(this.editMessage.getMessage());
        this.messageET.setSelection(this.messageET.getText().length());
        if (this.editMessage.getFrom() == 0) {
            this.whoSentButton.setChecked(true);
            this.whoSent = true;
        } else {
            this.whoSentButton.setChecked(false);
            this.whoSent = false;
        }
        setMessageStatus();
        // Long.valueOf throws NumberFormatException unless the stored time is numeric. The label
        // uses 24-hour format in the device time zone.
        this.timeTW.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.valueOf(this.editMessage.getTime()).longValue())));
    }


    /**
     * Values outside 0 to 2 leave both the icon and forwardStatus unchanged.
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
     * Saves at once; the text is read when the button is pressed.
     */
    public void saveButton(View view) {
        new SANDALWOODSSOFTTECH_EditChatMessageY.saveSQListeMessage().execute(new String[]{this.messageET.getText().toString()});
    }


    /**
     * Wait snackbar on the UI thread, database write off it, then finish or a prompt back on the
     * UI thread.
     */
    public class saveSQListeMessage extends AsyncTask<String, Void, Integer> {
        public saveSQListeMessage() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            Snackbar.make(SANDALWOODSSOFTTECH_EditChatMessageY.this.coordinatorLayout, SANDALWOODSSOFTTECH_EditChatMessageY.this.getString(R.string.one_second), Snackbar.LENGTH_LONG).show();
        }

        public Integer doInBackground(String... strings) {
            int chatID = SANDALWOODSSOFTTECH_EditChatMessageY.this.editMessage.getChatID();
            String message = strings[0];
            boolean from = !SANDALWOODSSOFTTECH_EditChatMessageY.this.whoSent;
            int messageUpdate = 0;
            // Only spaces are stripped, so "  " returns 0 without writing and leads to the
            // type_a_message prompt.
            if (message.replace(" ", "").length() == 0) {
                return Integer.valueOf(0);
            }
            // Arguments are the chat ID, fixed 0, the text, two nulls, the sender as 1 or 0, the
            // seeded time and the status code.
            messageUpdate = SANDALWOODSSOFTTECH_EditChatMessageY.this.db.messageUpdate(chatID, 0, message, null, null, (from ? 1 : 0), SANDALWOODSSOFTTECH_EditChatMessageY.this.setTime, SANDALWOODSSOFTTECH_EditChatMessageY.this.forwardStatus);
            // Retry once when the first update changed nothing.
            if (messageUpdate == 0) {
                messageUpdate = SANDALWOODSSOFTTECH_EditChatMessageY.this.db.messageUpdate(chatID, 0, message, null, null, (from ? 1 : 0), SANDALWOODSSOFTTECH_EditChatMessageY.this.setTime, SANDALWOODSSOFTTECH_EditChatMessageY.this.forwardStatus);
            }
            return Integer.valueOf(messageUpdate);
        }

        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A nonzero count closes the database and leaves; zero keeps the screen open.
            if (result.intValue() != 0) {
                SANDALWOODSSOFTTECH_EditChatMessageY.this.db.close();

                SANDALWOODSSOFTTECH_EditChatMessageY.this.finish();
            } else {
                Snackbar.make(SANDALWOODSSOFTTECH_EditChatMessageY.this.coordinatorLayout, SANDALWOODSSOFTTECH_EditChatMessageY.this.getString(R.string.type_a_message), Snackbar.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Deletes on the UI thread without confirmation, then closes the database and finishes.
     */
    public void deleteButton(View view) {
        this.db.deleteMessage(this.editMessage.getChatID());
        this.db.close();

        finish();
    }

    /**
     * Store listing through market:, with a web listing when no app handles that scheme.
     */
    public void noAds(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.chatpro")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.chatpro")));
        }
    }

    public void iqBanner(View v) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=bd.iqtest")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=bd.iqtest")));
        }
    }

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
     * Called last in onCreate; its body is empty.
     */
    private void showNativeAdConfig() {
    }
}
