/*
 * Shows the stored chat profiles as a list and lets the user open a chat, flip its read flag with
 * a long press, or go to profile creation. onCreateView inflates the layout and wires the warning
 * text and the floating button to profile creation. onResume fetches the shared Database, calls
 * refresh, and installs the item listeners. Because refresh re-queries on every resume, changes
 * made in the activities opened from here appear on return.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_ChatPage;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_CreateChatProfile;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter.ChatsListPageAdapter;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.ChatsResult;

public class Chats extends Fragment {
    /**
     * Profiles in the order getAllProfile returns them; replaced on each refresh and indexed by
     * both item listeners.
     */
    public List<ChatsResult> chatsList;
    private ListView listView;
    private TextView notProfileWarning;
    private FloatingActionButton fab;
    /**
     * Shared helper instance, set in onResume before refresh queries it.
     */
    public Database db;
     private ChatsListPageAdapter adapter;

    public Chats() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chats, container, false);
        listView = v.findViewById(R.id.chats_listView);
        notProfileWarning = v.findViewById(R.id.notProfile);
        // refresh shows this text only when the list has no rows; tapping it opens profile
        // creation, as the floating button does.
        notProfileWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
                 startActivity(intent);
            }
        });
        fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SANDALWOODSSOFTTECH_CreateChatProfile.class);
                 startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {

        super.onResume();
        // db must be set before refresh runs its query; later resumes get back the same instance.
        db = Database.getInstance(getContext());
        refresh();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,  int position, long id) {
                // Rows from ITEM_ADS_PLACE on sit one ahead of chatsList, so the position is moved
                // back by one; e.g. with ITEM_ADS_PLACE equal to k, a tap on row k+1 opens
                // chatsList entry k.
                if(position>= ChatsListPageAdapter.ITEM_ADS_PLACE) {
                    position=position-1;
                }
                // Hands the selected profile's ID and display fields to the chat page as extras
                // under these string keys.
                Bundle b = new Bundle();
                Intent intent = new Intent(getActivity(), SANDALWOODSSOFTTECH_ChatPage.class);
                b.putInt("PID", chatsList.get(position).getId());
                b.putString("Name", chatsList.get(position).getName());
                b.putString("ProfilePhoto", chatsList.get(position).getPhoto());
                b.putInt("isOnline", chatsList.get(position).getIsOnline());
                b.putInt("isTyping", chatsList.get(position).getIsTyping());
                b.putString("Status", chatsList.get(position).getStatus());
                intent.putExtras(b);
                startActivity(intent);

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same row-to-list mapping as the tap handler above.
                final int chatIndex;
                if(position>= ChatsListPageAdapter.ITEM_ADS_PLACE) {
                    chatIndex=position-1;
                }else{
                    chatIndex=position;
                }

                // A long press marks the chat unread, or read again when it is unread.
                if (chatsList.get(chatIndex).getIsRead() == 1) {
                    db.setUnReadProfile(chatsList.get(chatIndex).getId(), 0);
                } else {
                    db.setUnReadProfile(chatsList.get(chatIndex).getId(), 1);
                }
                // Reloads from the database so the changed read flag is drawn; this also replaces
                // chatsList and the adapter.
                refresh();
                // Returning true consumes the long press.
                return true;
            }
        });

        // Acts on the adapter that refresh just created, so it depends on refresh having run
        // first.
        adapter.notifyDataSetChanged();

    }
    /**
     * Rebuilds from scratch each time: a new query and a new adapter, then either the list or the
     * empty-state warning is shown.
     */
    public void refresh() {
        chatsList = db.getAllProfile();
        adapter= new ChatsListPageAdapter(getActivity(), chatsList);
        listView.setAdapter(adapter);

        // getCount counts the adapter's rows, so zero means the adapter produced no rows at all.
        if (listView.getCount() == 0) {
            listView.setVisibility(View.GONE);
            notProfileWarning.setVisibility(View.VISIBLE);
        } else {
            notProfileWarning.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }



}
