/*
 * Builds the rows of one conversation from a list of MsgResult items. Each row uses one of six
 * layouts, picked by message kind (getChatType 0 text, 1 image, any other value voice) and by
 * sender (getFrom 0 the user, any other value the friend). Row 0 is always an invisible spacer.
 * Each getView call inflates a new view and stores the child views it looks up in shared fields.
 * isRead and the closing time step then read those fields, so each field must be assigned in the
 * current branch before it is used. Text size comes from the activity's default shared
 * preferences, and pictures are decoded through Utils.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity.SANDALWOODSSOFTTECH_AutoChangeProfilePhoto;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public class ChatPageAdapter extends BaseAdapter {
    public Activity activity;
    private List<MsgResult> messageList;
    private LayoutInflater inflater;
    /**
     * These view fields are scratch space for getView, which reassigns them for every row it
     * builds, so they only ever point into the row just created.
     */
    private ImageView msgPicture;
    private TextView recordVoice;
    private TextView messageTW, timeTW;
    private ImageView readStatus;
    private ImageView corner_user;
    private ImageView corner_friend;
    private ImageView corner_record;
    private View topView;
    /**
     * The friend's picture, given by the caller. Only friend voice rows read it, and null falls
     * back to the avatar drawable.
     */
    private String profilePhoto;
    /**
     * Default preferences of the activity, read on every text row for the textSize key.
     */
    private SharedPreferences sharedPreferences;

    public ChatPageAdapter(Activity activity, List<MsgResult> messageList, String profilePhoto) {
        this.activity = activity;
        // The list is kept by reference, not copied, so the caller's later changes to it appear on
        // the next getCount or getView.
        this.messageList = messageList;
        this.profilePhoto = profilePhoto;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when messages are inserted or removed.
        return i;
    }

    /**
     * Sets the image of whichever view getView last stored in readStatus: status 0 gives
     * v_2_blues, 1 gives v_2_gray, and any other value gives v_1_gray. Call it only after
     * readStatus has been looked up in the current row.
     */
    private void isRead(int position) {
        if (messageList.get(position).getStatus() == 0) {
            readStatus.setImageResource(R.drawable.v_2_blues);
        } else if (messageList.get(position).getStatus() == 1) {
            readStatus.setImageResource(R.drawable.v_2_gray);
        } else {
            readStatus.setImageResource(R.drawable.v_1_gray);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view1;
        // The inflater is fetched lazily on the first getView call and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Row 0 reuses the user text layout with its root INVISIBLE, so it still takes space, and
        // returns early. Item 0's message and time are therefore never read.
        if (position == 0) {
            //Top view
            view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_user, null);
            LinearLayout root = view1.findViewById(R.id.rootRL);
            root.setVisibility(View.INVISIBLE);
            topView = view1.findViewById(R.id.topView);
            topView.setVisibility(View.GONE);
            return view1;
        } else {
            // Every branch below inflates a new view and ignores the recycled view argument, so
            // each row shown costs one inflate.
            if (messageList.get(position).getChatType() == 0) {
                //Text Message
                if (messageList.get(position).getFrom() == 0) {
                    //User
                    view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_user, null);
                    messageTW = view1.findViewById(R.id.msgTextView);
                    timeTW = view1.findViewById(R.id.timeTextView);
                    corner_user = view1.findViewById(R.id.corner_user);
                    readStatus = view1.findViewById(R.id.readStatus);
                    topView = view1.findViewById(R.id.topView);
                    // Consecutive messages from the same sender are grouped: when the previous
                    // item has the same getFrom, the corner is hidden and topView is removed. The
                    // test needs position > 1, so row 1 always keeps its corner. For example, with
                    // rows 1, 2 and 3 all from the user, rows 2 and 3 hide theirs.
                    if (position > 1 && messageList.get(position - 1).getFrom() == messageList.get(position).getFrom()) {
                        corner_user.setVisibility(View.INVISIBLE);
                        topView.setVisibility(View.GONE);
                    } else {
                        corner_user.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                    }
                    isRead(position);
                } else {
                    //Friend
                    view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_friend, null);
                    messageTW = view1.findViewById(R.id.msgTextView);
                    timeTW = view1.findViewById(R.id.timeTextView);
                    corner_friend = view1.findViewById(R.id.corner_friend);
                    topView = view1.findViewById(R.id.topView);
                    if (position > 1 && messageList.get(position - 1).getFrom() == messageList.get(position).getFrom()) {
                        corner_friend.setVisibility(View.INVISIBLE);
                        topView.setVisibility(View.GONE);
                    } else {
                        corner_friend.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                    }
                }

                // An empty textSize preference means 16. Otherwise the stored string is parsed
                // with Float.valueOf, so "18" gives 18 scaled pixels (setTextSize's default unit),
                // and text that isn't a number throws NumberFormatException.
                if (Utils.getData(sharedPreferences, "textSize").isEmpty()) {
                    messageTW.setTextSize(16);
                } else {
                    messageTW.setTextSize(Float.valueOf(Utils.getData(sharedPreferences, "textSize")));
                }
                messageTW.setText(messageList.get(position).getMessage());
            } else if (messageList.get(position).getChatType() == 1) {
                //Image Message
                if (messageList.get(position).getFrom() == 0) {
                    //User
                    view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_user_picture, null);
                    msgPicture = view1.findViewById(R.id.msgPicture);
                    timeTW = view1.findViewById(R.id.timeTextView);
                    corner_user = view1.findViewById(R.id.corner_user_photo);
                    readStatus = view1.findViewById(R.id.readStatus);
                    topView = view1.findViewById(R.id.topView);
                    if (position > 1 && messageList.get(position - 1).getFrom() == messageList.get(position).getFrom()) {
                        corner_user.setVisibility(View.INVISIBLE);
                        topView.setVisibility(View.GONE);
                    } else {
                        corner_user.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                    }
                    isRead(position);
                } else {
                    //Friend
                    view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_friend_picture, null);
                    msgPicture = view1.findViewById(R.id.msgPicture);
                    timeTW = view1.findViewById(R.id.timeTextView);
                    corner_friend = view1.findViewById(R.id.corner_friend_photo);
                    topView = view1.findViewById(R.id.topView);
                    if (position > 1 && messageList.get(position - 1).getFrom() == messageList.get(position).getFrom()) {
                        corner_friend.setVisibility(View.INVISIBLE);
                        topView.setVisibility(View.GONE);
                    } else {
                        corner_friend.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                    }
                }
                // The message's photo string is decoded through Utils with a 500 by 500 request
                // size. This runs on the UI thread, since getView does.
                msgPicture.setImageBitmap(Utils.decodeSampledBitmapFromResource(messageList.get(position).getPhoto(), 500, 500));
            } else {
                //Voice Message
                if (messageList.get(position).getFrom() == 0) {
                    //User
                    view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_user_voice, null);
                    msgPicture = view1.findViewById(R.id.msgPicture);
                    timeTW = view1.findViewById(R.id.timeTextView);
                    recordVoice = view1.findViewById(R.id.voice_record_time);
                    corner_record = view1.findViewById(R.id.corner_user_voice);
                    readStatus = view1.findViewById(R.id.readStatus);
                    topView = view1.findViewById(R.id.topView);
                    if (position > 1 && messageList.get(position - 1).getFrom() == messageList.get(position).getFrom()) {
                        corner_record.setVisibility(View.INVISIBLE);
                        topView.setVisibility(View.GONE);
                    } else {
                        corner_record.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                    }
                    isRead(position);
                    // The user's own picture comes from preferences through Utils.getMyPP. An
                    // empty string means none is set and shows the avatar drawable.
                    String myPhotoPath = Utils.getMyPP(PreferenceManager.getDefaultSharedPreferences(activity));
                    if (myPhotoPath.equals("")) {
                        msgPicture.setImageResource(R.drawable.avatar);
                    } else {
                        msgPicture.setImageBitmap(Utils.decodeSampledBitmapFromResource(myPhotoPath, 500, 500));
                    }
                    RelativeLayout profile = view1.findViewById(R.id.voice_my_profile_photo);
                    // Tapping the picture container of a user voice row starts the activity class
                    // named in this listener.
                    profile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.startActivity(new Intent(activity, SANDALWOODSSOFTTECH_AutoChangeProfilePhoto.class));
                        }
                    });
                } else {
                    //Friend
                    view1 = inflater.inflate(R.layout.sandalwoodssofttech_conversation_friend_voice, null);
                    msgPicture = view1.findViewById(R.id.msgPicture);
                    timeTW = view1.findViewById(R.id.timeTextView);
                    recordVoice = view1.findViewById(R.id.voice_record_time);
                    corner_record = view1.findViewById(R.id.corner_user_voice);
                    topView = view1.findViewById(R.id.topView);
                    if (position > 1 && messageList.get(position - 1).getFrom() == messageList.get(position).getFrom()) {
                        corner_record.setVisibility(View.INVISIBLE);
                        topView.setVisibility(View.GONE);
                    } else {
                        corner_record.setVisibility(View.VISIBLE);
                        topView.setVisibility(View.VISIBLE);
                    }
                    // The friend's picture is passed in once through the constructor, so all
                    // friend voice rows show the same image.
                    if (profilePhoto != null) {
                        msgPicture.setImageBitmap(Utils.decodeSampledBitmapFromResource(profilePhoto, 500, 500));
                    } else {
                        msgPicture.setImageResource(R.drawable.avatar);
                    }
                }
                // recordVoice is assigned in both voice branches above, so it is set by now. The
                // record string is shown as is.
                recordVoice.setText(messageList.get(position).getRecord());
            }
        }
        // getTime is parsed as milliseconds since the epoch; Long.valueOf throws
        // NumberFormatException if the string isn't numeric. SimpleDateFormat uses the device's
        // default time zone, so 0 shows 00:00 only when that zone is UTC.
        long msgTime = Long.valueOf(messageList.get(position).getTime());
        timeTW.setText(new SimpleDateFormat("HH:mm").format(new Date(msgTime)));
        return view1;
    }
}
