package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

/**
 * Edit screen for a voice message: the edit-message screen with the text field holding the voice
 * length, shown as stored (e.g. "00:14").
 */
public class SANDALWOODSSOFTTECH_EditChatVoice extends SANDALWOODSSOFTTECH_EditChatMessage {
    private EditText recordET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recordET = findViewById(R.id.messageEditText_edit);
        this.recordET.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        this.recordET.setHint("00:14");
        this.recordET.setText(this.editMessage.getRecord());
        this.recordET.setSelection(this.recordET.getText().length());
    }

    @Override
    public void saveButton(View view) {
        // A checked toggle saves from 0 (the user), as in the text edit screen.
        this.db.messageUpdate(this.editMessage.getChatID(), 2, null, null, this.recordET.getText().toString(), (this.whoSent ? 0 : 1), this.setTime, this.forwardStatus);
        this.db.close();
        finish();
    }
}
