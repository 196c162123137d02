/*
 * Shows the info layout as a screen that does not close on a touch outside it, and that ignores
 * back. Only rateDone closes it, with result code 4.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_InfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_info);
        setFinishOnTouchOutside(false);
    }

    public void rateDone(View view) {
        setResult(4);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Do Nothing.
    }
}
