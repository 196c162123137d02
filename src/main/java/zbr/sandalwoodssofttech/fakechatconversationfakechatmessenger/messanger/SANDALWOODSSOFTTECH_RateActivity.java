/*
 * Shows a rating dialog that starts at five stars and swaps a face image as the rating moves.
 * Tapping done with more than four stars stores a preference and opens a Play Store listing.
 * Otherwise, and on the close control, the screen just finishes. Touches outside the dialog and
 * the back key do not close it.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_RateActivity extends AppCompatActivity {

    RatingBar simpleRatingBar;
    /**
     * The 1 is overwritten with 5 in onCreate before any handler can read it.
     */
    float rating = 1;
    ImageView rectImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_rate);
        setFinishOnTouchOutside(false);

        simpleRatingBar = findViewById(R.id.ratingBar);
        rectImg = findViewById(R.id.rectImg);
        simpleRatingBar.setRating(5);
        rating=5;
        simpleRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the bar's rating into the field rather than using the listener's rating
                // parameter, which it shadows.
                SANDALWOODSSOFTTECH_RateActivity.this.rating = ratingBar.getRating();
                // A rating of 4.5 or more shows the kiss face. For example, 4.5 shows kissface and
                // 4.0 shows cryingface.
                if (SANDALWOODSSOFTTECH_RateActivity.this.rating < 4.5) {
                    rectImg.setImageResource(R.drawable.cryingface);
                }else {
                    rectImg.setImageResource(R.drawable.kissface);
                }
            }

        });


    }

    public void rateDone(View view){

        // Only ratings above 4 lead to the store. For example, 4.5 and 5 open the listing, while
        // 4.0 just closes the screen.
        if(rating>4) {
            SharedPreferences.Editor editor = getSharedPreferences("FakeChatPref", MODE_PRIVATE).edit();
            // Writes 6 under "hShowCaseView" in the "FakeChatPref" preferences. apply saves the
            // change in the background.
            editor.putInt("hShowCaseView", 6);
            editor.apply();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.techroid.fakechat"));
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    public void closeF(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
    }

    // Calling Super classes onBackPressed() would destroy the activity
}
