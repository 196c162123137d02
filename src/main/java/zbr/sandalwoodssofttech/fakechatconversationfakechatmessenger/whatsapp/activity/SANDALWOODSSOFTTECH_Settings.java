/*
 * Fills the views from stored values: the text size from preferences (16 when empty) and the title
 * from the App's static field. The seek bar updates the size label as it moves. Save writes
 * "textSize" and "appTitle" together in one apply, updates SANDALWOODSSOFTTECH_App.appTitle and
 * closes the screen. Leaving by back discards size and title changes. A background picked from the
 * gallery is written in onActivityResult as soon as it returns, so it stays even without Save.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.SANDALWOODSSOFTTECH_App;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

/**
 * Chat settings: the chat background (stored as soon as it is picked), the message text size
 * and the call-screen title (both stored by Save; an empty title means none).
 */
public class SANDALWOODSSOFTTECH_Settings extends AppCompatActivity {

    // The SeekBar runs 0..MAX_TEXT_SIZE - MIN_TEXT_SIZE and is shifted by MIN_TEXT_SIZE.
    private static final int MIN_TEXT_SIZE = 12;
    /**
     * With MIN 12 and MAX 30, the selectable sizes are 12 to 30, which maps to bar progress 0 to
     * 18.
     */
    private static final int MAX_TEXT_SIZE = 30;
    private SharedPreferences sharedPreferences;
    private SeekBar textSizeSeek;
    private TextView textSizeValue;
    private EditText titleEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_settings);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        textSizeSeek = findViewById(R.id.text_size_seek);
        textSizeValue = findViewById(R.id.text_size_value);
        titleEdit = findViewById(R.id.title_edit);

        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.bg_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGallery();
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field stores no title, so the call screen keeps its default text.
                String title = titleEdit.getText().toString();
                // Putting a null value into SharedPreferences.Editor removes the key, so
                // App.onCreate reads null on the next start.
                if (title.isEmpty()) title = null;
                sharedPreferences.edit()
                        .putString("textSize", String.valueOf(MIN_TEXT_SIZE + textSizeSeek.getProgress()))
                        .putString("appTitle", title)
                        .apply();
                // App reads "appTitle" only when the process starts, so the static field is set
                // here for the screens already running.
                SANDALWOODSSOFTTECH_App.appTitle = title;
                finish();
            }
        });

        // Sets the bar maximum to 18 so that every bar position maps into 12 to 30.
        textSizeSeek.setMax(MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the real size, for example progress 4 shows 16.
                textSizeValue.setText(String.valueOf(MIN_TEXT_SIZE + progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The chat page falls back to 16 when no size is stored.
        String textSize = Utils.getData(sharedPreferences, "textSize");
        // Parsing through Float accepts a stored value like "18.5", which intValue truncates to
        // 18. An empty value gives 16.
        int size = textSize.isEmpty() ? 16 : Float.valueOf(textSize).intValue();
        // A size of 16 gives progress 4. The bar clamps progress to 0 to 18, so an out-of-range
        // stored size moves the thumb to an end.
        textSizeSeek.setProgress(size - MIN_TEXT_SIZE);
        textSizeValue.setText(String.valueOf(size));

        // Without a title, the field stays empty and shows its hint.
        if (SANDALWOODSSOFTTECH_App.appTitle != null) titleEdit.setText(SANDALWOODSSOFTTECH_App.appTitle);
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Only a RESULT_OK answer to request 1 is handled. A cancelled pick leaves the stored
            // background unchanged.
            sharedPreferences.edit().putString("background", Utils.getPath(getBaseContext(), data.getData())).apply();
        }
    }
}
