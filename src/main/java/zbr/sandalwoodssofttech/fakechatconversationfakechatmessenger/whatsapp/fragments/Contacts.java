/*
 * Inflates a static page that holds a dismissible promotional panel and a button opening the
 * other-apps screen. All view lookups happen in onCreateView, so the view fields stay null until
 * the view is created. No data is loaded here; the two click handlers are its only behavior.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_OtherApps;

public class Contacts extends Fragment {
    public Contacts() {
        // Required empty public constructor
    }
    /**
     * Public view references into the inflated layout, assigned in onCreateView.
     */
    public TextView title, content;
    public ImageView logo;
    private TextView close;
    public Button otherApps;
    public LinearLayout adMainLL;
    public LinearLayout clickLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sandalwoodssofttech_contacts, container, false);
        title = v.findViewById(R.id.pview_title);
        content = v.findViewById(R.id.pview_content);
        logo = v.findViewById(R.id.pview_logo);
        close = v.findViewById(R.id.pview_close);
        // The cast expects the layout's element to be a LinearLayout; hiding this container
        // removes the whole panel at once.
        adMainLL = (LinearLayout) v.findViewById(R.id.layoutppropaganda);

        clickLL = v.findViewById(R.id.layoutbutton);
        otherApps = v.findViewById(R.id.other_apps);
        otherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SANDALWOODSSOFTTECH_OtherApps.class);
                startActivity(intent);
            }
        });

        // Closing only sets the panel to GONE for this view instance; a newly inflated view starts
        // again from the layout's own visibility.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adMainLL.setVisibility(View.GONE);
             }
        });
        return v;
    }
}
