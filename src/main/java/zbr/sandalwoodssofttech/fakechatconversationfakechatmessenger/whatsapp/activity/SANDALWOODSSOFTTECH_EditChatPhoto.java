package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

/**
 * Edit screen for a photo message: the edit-message screen with the text field replaced by the
 * photo, which is re-picked by tapping it.
 */
public class SANDALWOODSSOFTTECH_EditChatPhoto extends SANDALWOODSSOFTTECH_EditChatMessage {
    private ImageView photoIW;
    private String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.messageEditText_edit).setVisibility(View.GONE);
        this.photoPath = this.editMessage.getPhoto();
        this.photoIW = findViewById(R.id.edit_photo);
        this.photoIW.setVisibility(View.VISIBLE);
        this.photoIW.setImageBitmap(Utils.decodeSampledBitmapFromResource(this.photoPath, 500, 500));
        this.photoIW.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openGallery();
            }
        });
    }

    public void openGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture)), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.photoPath = Utils.getPath(getBaseContext(), data.getData());
            this.photoIW.setImageBitmap(Utils.decodeSampledBitmapFromResource(this.photoPath, 500, 500));
        }
    }

    @Override
    public void saveButton(View view) {
        // A checked toggle saves from 0 (the user), as in the text edit screen.
        this.db.messageUpdate(this.editMessage.getChatID(), 1, null, this.photoPath, null, (this.whoSent ? 0 : 1), this.setTime, this.forwardStatus);
        this.db.close();
        finish();
    }
}
