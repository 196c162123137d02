package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.os.Bundle;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.fragments.Chats;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.fragments.Contacts;

/**
 * Launcher host for the whatsapp part: the Contacts panel above the Chats list.
 */
public class SANDALWOODSSOFTTECH_MainPage extends SANDALWOODSSOFTTECH_BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_main_page);
        // On recreation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contacts_container, new Contacts())
                    .add(R.id.chats_container, new Chats())
                    .commit();
        }
    }
}
