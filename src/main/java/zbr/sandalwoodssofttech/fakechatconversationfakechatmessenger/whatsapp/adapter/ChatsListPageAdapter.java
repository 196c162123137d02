/*
 * Builds the rows of the chat list. Each row shows one ChatsResult's name and photo, plus a
 * summary of that chat's newest message fetched from Database. The constructor may insert one
 * placeholder item at index ITEM_ADS_PLACE. getItemViewType marks exactly that position as the ad
 * row, which getView fills with a native ad layout and an AdViewHolder instead of chat data. Each
 * chat row queries the database twice per getView call: once for the last message, and once for
 * all messages, which are used only to count the friend's messages at the end of the chat.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.AdViewHolder;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.ChatsResult;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public class ChatsListPageAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The rows actually shown, which can include the ad placeholder. Once an ad is inserted,
     * positions here no longer match the caller's list.
     */
    private List<ChatsResult> ChatsList;
    private Database database;

    private int ITEM_CHAT = 0;
    private int ITEM_ADS = 1;
    /**
     * Position of the ad row. Both the constructor and getItemViewType read it, so they must see
     * the same value for the placeholder to land on the ad row.
     */
    public static int ITEM_ADS_PLACE = 100;

    public ChatsListPageAdapter(Activity activity, List<ChatsResult> messageList) {
        this.activity = activity;
        ChatsList = new ArrayList<>();
        // With at least ITEM_ADS_PLACE chats, the list is copied and a dummy ChatsResult is
        // inserted before the item at that index. For example, 150 chats become 151 rows, with the
        // dummy at 100 and the caller's item 100 at 101. With exactly 100 chats the loop never
        // reaches i == 100, so the dummy is appended at the end, which is also index 100.
        if (messageList.size() >= ITEM_ADS_PLACE) {
            for (int i = 0; i < messageList.size(); i++) {
                if (i == ITEM_ADS_PLACE) {
                    ChatsList.add(new ChatsResult(0, "-", "-", 0, 0, 0, "-"));
                }
                ChatsList.add(messageList.get(i));
            }
            if (messageList.size() == ITEM_ADS_PLACE) {
                ChatsList.add(new ChatsResult(0, "-", "-", 0, 0, 0, "-"));
            }
        } else {
            // Below the threshold, the caller's list is used directly by reference, and there is
            // no ad row because position 100 never exists.
            ChatsList = messageList;
        }
        database = Database.getInstance(activity);
    }

    @Override
    public int getCount() {
        return ChatsList.size();
    }

    @Override
    public Object getItem(int i) {
        return ChatsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single position ITEM_ADS_PLACE is an ad. With fewer than 101 rows, every
        // position is a chat row.
        return position == ITEM_ADS_PLACE ? ITEM_ADS : ITEM_CHAT;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view1;
        int type = getItemViewType(position);
        MsgResult message;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == ITEM_CHAT) {
            // A new row is inflated on every call; the recycled view argument is not used.
            view1 = inflater.inflate(R.layout.sandalwoodssofttech_chats_list_row, null);
            TextView lastMessage = view1.findViewById(R.id.last_message_row);
            TextView date = view1.findViewById(R.id.date_row);
            TextView count = view1.findViewById(R.id.counter);
            ImageView profilePhoto = view1.findViewById(R.id.profile_photo_row_imageview);
            ImageView status = view1.findViewById(R.id.readStatus_row);
            ImageView messageType = view1.findViewById(R.id.messageType_row);
            TextView name = view1.findViewById(R.id.name_text_row);
            name.setText(String.valueOf(ChatsList.get(position).getName()));

            // The inflated color of the lastMessage text is kept so that date can be set back to
            // it whenever the green unread color isn't wanted.
            ColorStateList defaultDateColor = lastMessage.getTextColors();

            // Both queries are keyed by the chat's id and run again every time the row is shown.
            message = database.getLastMessage(ChatsList.get(position).getId());
            List<MsgResult> messages = database.getAllMessages(ChatsList.get(position).getId());
            // Counts the friend messages (getFrom 1) at the end of the chat. It walks back from
            // the last one while index > 0 and stops at the first message from another sender. For
            // example, senders [0, 1, 1] give 2.
            int index = messages.size() - 1;
            int counter = 0;
            while (index > 0) {
                if (messages.get(index).getFrom() == 1) {
                    counter += 1;
                    index -= 1;
                } else {
                    break;
                }
            }

            //counter

            if (message != null) {
                // The kind of the last message is chosen by the first non-null field, in the order
                // text, photo, record. A message with none of them hides the preview, the status
                // and the type icon.
                if (message.getMessage() != null) {

                    lastMessage.setVisibility(View.VISIBLE);
                    lastMessage.setText(message.getMessage());
                    if (message.getFrom() == 0) {
                        status.setVisibility(View.VISIBLE);

                        //hide count
                        count.setVisibility(View.INVISIBLE);
                        date.setTextColor(defaultDateColor);

                        // Status 0, 1 and 3 pick v_2_blues, v_2_gray and v_1_gray. Any other value
                        // leaves the status image as the layout inflates it.
                        if (message.getStatus() == 0) {
                            status.setImageResource(R.drawable.v_2_blues);
                        } else if (message.getStatus() == 1) {
                            status.setImageResource(R.drawable.v_2_gray);
                        } else if (message.getStatus() == 3) {
                            status.setImageResource(R.drawable.v_1_gray);
                        }
                    } else {
                        status.setVisibility(View.GONE);
                        // For friend messages the badge shows only when the chat's getIsRead is 1.
                        // It then shows the counter from above, and the date turns green
                        // (#05D364).
                        if (ChatsList.get(position).getIsRead() == 1) {
                            count.setVisibility(View.VISIBLE);
                            count.setText(String.valueOf(counter));
                            date.setTextColor(Color.parseColor("#05D364"));
                        } else {
                            count.setVisibility(View.INVISIBLE);
                            date.setTextColor(defaultDateColor);
                        }
                    }
                    messageType.setVisibility(View.GONE);
                } else if (message.getPhoto() != null) {
                    //Show photo
                    if (message.getFrom() == 0) {
                        status.setVisibility(View.VISIBLE);

                        //hide count
                        count.setVisibility(View.INVISIBLE);
                        date.setTextColor(defaultDateColor);

                        if (message.getStatus() == 0) {
                            status.setImageResource(R.drawable.v_2_blues);
                        } else if (message.getStatus() == 1) {
                            status.setImageResource(R.drawable.v_2_gray);
                        } else if (message.getStatus() == 3) {
                            status.setImageResource(R.drawable.v_1_gray);
                        }
                    } else {
                        status.setVisibility(View.GONE);
                        if (ChatsList.get(position).getIsRead() == 1) {
                            count.setVisibility(View.VISIBLE);
                            count.setText(String.valueOf(counter));
                            date.setTextColor(Color.parseColor("#05D364"));

                        } else {
                            count.setVisibility(View.INVISIBLE);

                            date.setTextColor(defaultDateColor);
                        }
                    }
                    // Photo previews replace the text with the image string resource and show the
                    // camera icon.
                    messageType.setImageResource(R.drawable.camera);
                    lastMessage.setText(activity.getString(R.string.image));
                    lastMessage.setVisibility(View.VISIBLE);
                    messageType.setVisibility(View.VISIBLE);
                } else if (message.getRecord() != null) {
                    if (message.getFrom() == 0) {
                        status.setVisibility(View.VISIBLE);

                        //hide count
                        count.setVisibility(View.INVISIBLE);
                        date.setTextColor(defaultDateColor);

                        if (message.getStatus() == 0) {
                            status.setImageResource(R.drawable.v_2_blues);
                        } else if (message.getStatus() == 1) {
                            status.setImageResource(R.drawable.v_2_gray);
                        } else if (message.getStatus() == 3) {
                            status.setImageResource(R.drawable.v_1_gray);
                        }
                        // For voice notes, the icon depends on the sender and the preview text is
                        // the record string. messageType's visibility is left as the layout
                        // inflates it.
                        messageType.setImageResource(R.drawable.voice_mic);
                    } else {
                        status.setVisibility(View.GONE);
                        if (ChatsList.get(position).getIsRead() == 1) {
                            count.setVisibility(View.VISIBLE);
                            count.setText(String.valueOf(counter));
                            date.setTextColor(Color.parseColor("#05D364"));

                        } else {
                            count.setVisibility(View.INVISIBLE);
                            date.setTextColor(defaultDateColor);
                        }
                        messageType.setImageResource(R.drawable.voice_mic_green);
                    }
                    lastMessage.setText(message.getRecord());
                } else {
                    lastMessage.setText("");
                    lastMessage.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                    messageType.setVisibility(View.GONE);
                }

                // The time string is parsed as epoch milliseconds and shown as HH:mm in the
                // default time zone. A null time shows an empty date.
                if (message.getTime() != null) {
                    long time = Long.valueOf(message.getTime());
                    date.setText(new SimpleDateFormat("HH:mm").format(new Date(time)));
                } else {
                    date.setText("");
                }
            } else {
                // A chat with no messages shows only its name and photo, with the badge hidden and
                // the date text left as inflated.
                lastMessage.setText("");
                lastMessage.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
                messageType.setVisibility(View.GONE);

                //hide count
                count.setVisibility(View.INVISIBLE);
                date.setTextColor(defaultDateColor);
            }

            // Chat photos are decoded through Utils at 100 by 100. A null photo shows the avatar
            // drawable.
            if (ChatsList.get(position).getPhoto() != null) {
                profilePhoto.setImageBitmap(Utils.decodeSampledBitmapFromResource(ChatsList.get(position).getPhoto(), 100, 100));
            } else {
                profilePhoto.setImageResource(R.drawable.avatar);
            }
            return view1;
        } else {
            // The ad row stores an AdViewHolder, built from the activity and the new view, in the
            // view's tag. No field of the placeholder item is read.
            view1 = inflater.inflate(R.layout.sandalwoodssofttech_ad_chat_page_native, null);
            AdViewHolder possHolder = new AdViewHolder(activity, view1);
            view1.setTag(possHolder);

            return view1;
        }
    }
}
