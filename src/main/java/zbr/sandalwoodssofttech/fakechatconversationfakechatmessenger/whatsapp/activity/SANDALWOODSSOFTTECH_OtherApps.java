/*
 * Reads the asset file line by line into one string, parses it as a JSON array of objects, turns
 * each object into an AndroidApp, and passes the list to OtherAppsAdapter. An IO or JSON failure
 * is logged. Entries parsed before the failure stay in the list, so the screen still opens,
 * possibly with a partial or empty list.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter.OtherAppsAdapter;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.AndroidApp;

/**
 * Lists the apps from the bundled file assets/other_apps/apps.json. Each logo there is a file name
 * under assets/other_apps/.
 */
public class SANDALWOODSSOFTTECH_OtherApps extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_other_apps);
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<AndroidApp> apps = new ArrayList<>();
        // try-with-resources closes the reader and the asset stream even when parsing throws. The
        // text is decoded as UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("other_apps/apps.json"), "UTF-8"))) {
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks. That is harmless here, because breaks between
                // JSON tokens are only whitespace.
                json.append(line);
            }
            JSONArray array = new JSONArray(json.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // name, description, packageName and logoUrl are required: if one is missing,
                // getString throws and the loop stops. A missing rate, dlCount or price becomes an
                // empty string through optString.
                apps.add(new AndroidApp(app.getString("name"), app.getString("description"), app.getString("packageName"),
                        app.getString("logoUrl"), app.optString("rate"), app.optString("dlCount"), app.optString("price")));
            }
        } catch (IOException | JSONException e) {
            // The exception is logged, and the list below is still built from whatever entries
            // were read.
            Log.e("OtherApps", "Cannot read other_apps/apps.json", e);
        }

        RecyclerView recyclerView = findViewById(R.id.other_apps_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new OtherAppsAdapter(this, apps));
    }
}
