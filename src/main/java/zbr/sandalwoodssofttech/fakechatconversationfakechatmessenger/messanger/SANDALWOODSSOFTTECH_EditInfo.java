/*
 * Shows two text values passed in through intent extras, lets the user edit them, and on save
 * writes both into one chat table in FakeChatDB.db. The table is chosen by the "iD" extra, and the
 * updated row or rows are those whose PicMsgs column equals 7. On success the activity finishes
 * with result code 12 and no data. If either field is empty it only shows a toast and stays open.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_EditInfo extends AppCompatActivity {

    public TextView info1TV, info2TV;
    /**
     * Suffix of the table name to update, taken from the "iD" extra; for example 3 selects "Tbl3",
     * and it stays 0 when no extras arrive.
     */
    public int TblID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_edit_info);

        final ImageView backbtn = findViewById(R.id.goback);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        info1TV = findViewById(R.id.info1);
        info2TV = findViewById(R.id.info2);

        String info1 = "";
        String info2 = "";
        ImageView saveButton = findViewById(R.id.sBtnID);

        // Without extras both fields stay empty, so saving is refused until the user types into
        // each.
        if (getIntent().getExtras() != null) {
            TblID = getIntent().getIntExtra("iD", 0);
            info1 = getIntent().getStringExtra("Info1");
            info2 = getIntent().getStringExtra("Info2");

            // set text in edit-texts
            info1TV.setText(info1);
            info2TV.setText(info2);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the empty string counts as blank, so a field holding just spaces passes
                // this check.
                if (!info1TV.getText().toString().equals("")) {
                    if (!info2TV.getText().toString().equals("")) {

                        //starting opening database
                        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("FakeChatDB.db", SQLiteDatabase.OPEN_READWRITE, null);
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("SendMsgs", info1TV.getText().toString());
                        updateValues.put("RecvMsgs", info2TV.getText().toString());

                        // The where clause binds "7" as a string, so for TblID 3 the statement
                        // updates Tbl3 rows where PicMsgs = '7'. The returned row count is
                        // ignored, so zero matches still finishes with code 12.
                        sqLiteDatabase.update("Tbl" + TblID, updateValues, "PicMsgs=?", new String[]{String.valueOf(7)});
                        // The database is closed before finish so no open handle outlives the
                        // activity.
                        sqLiteDatabase.close();
                        //done with database

                        setResult(12);
                        finish();
                    } else {
                        Toast.makeText(SANDALWOODSSOFTTECH_EditInfo.this, "Don't leave fields blank", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SANDALWOODSSOFTTECH_EditInfo.this, "Don't leave fields blank", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
