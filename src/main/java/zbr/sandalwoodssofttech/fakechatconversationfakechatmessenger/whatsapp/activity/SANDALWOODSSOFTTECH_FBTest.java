/*
 * Plain platform Activity, not AppCompat, whose onCreate only inflates the native-ad layout. Views
 * in that layout get no listeners or data from this class.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_FBTest extends Activity {
    public LinearLayout adView, nativeAdContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_native_ad);


    }
}
