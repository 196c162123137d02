/*
 * An Android chat screen for one profile, where the user writes text, voice and photo messages and
 * picks whether each is shown as sent or received. onCreate reads the profile from the launching
 * intent's extras, fills the header and wires its taps, the compose bar and the emoji popup. Every
 * onResume reloads the messages and builds a fresh adapter through onResumeAsync. sendFunc appends
 * to that list and adapter, so it relies on onResume having finished, and it saves each message
 * through saveSQListeMessage. Photo messages pass through addPictureMsg, openGallery and
 * onActivityResult, and "already asked" permission flags are kept in default SharedPreferences
 * under each permission's name.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger.SANDALWOODSSOFTTECH_VideoCallNew;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter.ChatPageAdapter;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.Database;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.MsgResult;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.CircleImageView;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public class SANDALWOODSSOFTTECH_ChatPage extends AppCompatActivity {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only reacts to
     * this value.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    ImageView attachment_imageView;
    /**
     * Created and loaded once in onCreate. Each handler that navigates replaces its listener
     * before showing it, so what runs on close is the last handler's action.
     */
    InterstitialAd interstitialAd;
    int permissionRequestCode;
    /**
     * Author of the next message, 0 or 1, written into MsgResult.from by sendFunc. It starts at 0,
     * which matches the chat_send bubble image, and 1 matches chat_receive.
     */
    private int nextMessageAuthor = 0;
    private ViewGroup rootView;
    /**
     * Copied from the intent extras in onCreate; isOnline and isTyping treat 1 as true.
     */
    public int profileID, isOnline, isTyping;
    public String name, status, profilePhoto;
    public Database db;
    /**
     * Replaced with a fresh database list in onResumeAsync and in the item-click handler; sendFunc
     * appends to it in memory.
     */
    public List<MsgResult> messagesList;
    public EmojiEditText messageEditText;
    public ImageView emojiToggleIW, cameraImageView, sendButton;
    public ChatPageAdapter adapter;
    /**
     * Storage permissions that are not granted and are flagged as already asked; built in
     * addPictureMsg and added to in onRequestPermissionsResult.
     */
    public ArrayList<String> permissionsRejected;
    public ImageView msgAuthorBubble, attachImageView, bgImage;
    public TextView topDateTW;
    public EmojiPopup emojiPopup;
    public SharedPreferences sharedPreferences;
    public ListView chatListView;
    /**
     * Filled by onActivityResult just before sendFunc(1) reads it into a photo message.
     */
    private String selectedImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_chat_page);
        // Has to run before any listener below calls interstitialAd.isLoaded, which would
        // otherwise meet a null field.
        loadInterstitial();

        CircleImageView pic = findViewById(R.id.userPicture);
        RelativeLayout titleLayout = findViewById(R.id.titleLayout);
        ImageView optionsIW = findViewById(R.id.options_imageView);
        ImageView phoneIW = findViewById(R.id.phone_imageView);
        chatListView = findViewById(R.id.chatPage_listView);
        msgAuthorBubble = findViewById(R.id.msgAuthorBubble);
        messageEditText = findViewById(R.id.messageEditText);
        cameraImageView = findViewById(R.id.cameraImageView);
        attachImageView = findViewById(R.id.attachment_bottom_imageView);
        sendButton = findViewById(R.id.sendButton);
        emojiToggleIW = findViewById(R.id.emojiToggleImageView);
        rootView = findViewById(R.id.main_activity_root_view);
        topDateTW = findViewById(R.id.changeDateTW);
        bgImage = findViewById(R.id.bgImage);

        LinearLayout dateLayout = findViewById(R.id.changeDate);


        attachment_imageView=findViewById(R.id.attachment_imageView);
        attachment_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is ready, opening the video call waits until the ad closes; otherwise
                // the screen opens at once.
                if (interstitialAd.isLoaded()){
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_VideoCallNew.class);
                            startActivity(intent);
                        }
                    });
                    interstitialAd.show();
                }else {
                    Intent intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_VideoCallNew.class);
                    startActivity(intent);
                }
            }
        });

        // The field stays one line high while empty; the text watcher raises the limit to 3 once
        // there is text.
        messageEditText.setMaxLines(1);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDate();
            }
        });

        optionsIW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()){
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(SANDALWOODSSOFTTECH_ChatPage.this,SANDALWOODSSOFTTECH_Settings.class));
                        }
                    });
                    interstitialAd.show();
                }
                else {
                    startActivity(new Intent(SANDALWOODSSOFTTECH_ChatPage.this,SANDALWOODSSOFTTECH_Settings.class));
                }


            }
        });
        db = Database.getInstance(this);

        // The launching intent must carry these keys. PID selects which messages and conversation
        // date are loaded.
        Bundle data = getIntent().getExtras();
        profileID = data.getInt("PID");
        name = data.getString("Name");
        profilePhoto = data.getString("ProfilePhoto");
        isOnline = data.getInt("isOnline");
        isTyping = data.getInt("isTyping");
        status = data.getString("Status");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The photo path is decoded and sampled down to about 100×100; without a path the default
        // avatar is shown.
        if (profilePhoto != null)
            pic.setImageBitmap(Utils.decodeSampledBitmapFromResource(profilePhoto, 100, 100));
        else
            pic.setImageResource(R.drawable.avatar);

        TextView userName = findViewById(R.id.userNameTextView);
        userName.setText(name);

        TextView lastSeen = findViewById(R.id.lastSeenTextView);

        // Typing wins over online, and online wins over status. A status shorter than four
        // characters hides the line, so "Hey" (3) is hidden while "Busy" (4) is shown.
        if (isTyping == 1)
            lastSeen.setText(R.string.typing2);
        else if (isOnline == 1)
            lastSeen.setText(R.string.online);
        else {
            if (status.length() < 4)
                lastSeen.setVisibility(View.GONE);
            else
                lastSeen.setText(status);
        }

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the same keys this screen read. The header is filled only in onCreate,
                // so finish() drops this instance rather than returning to unchanged header text.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_EditProfile.class);
                bundle.putInt("PID", profileID);
                bundle.putString("Name", name);
                if (profilePhoto != null)
                    bundle.putString("ProfilePhoto", profilePhoto);
                bundle.putInt("isOnline", isOnline);
                bundle.putInt("isTyping", isTyping);
                bundle.putString("Status", status);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        phoneIW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The call screen receives only the name and, when present, the photo path.
                Intent intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_CallPage.class);
                bundle.putString("Name", name);
                if (profilePhoto != null)
                    bundle.putString("ProfilePhoto", profilePhoto);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



        // Both callbacks apply the same switch. beforeTextChanged sees the old text and
        // onTextChanged the new, so the new text decides the final state: deleting the last
        // character gives "send" first (length 1), then "mic" (length 0).
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.w_send);
                    cameraImageView.setVisibility(View.GONE);
                    attachImageView.setVisibility(View.GONE);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    messageEditText.setMaxLines(3);
                } else {
                    sendButton.setImageResource(R.drawable.w_mic);
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                    attachImageView.setVisibility(View.VISIBLE);
                    messageEditText.setMaxLines(1);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.w_send);
                    cameraImageView.setVisibility(View.GONE);
                    attachImageView.setVisibility(View.GONE);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    messageEditText.setMaxLines(3);
                } else {
                    sendButton.setImageResource(R.drawable.w_mic);
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                    attachImageView.setVisibility(View.VISIBLE);
                    messageEditText.setMaxLines(1);
                }
            }
        });

        setUpEmojiPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the edit screens this activity opens.
        new onResumeAsync().execute();
    }

    // Toggles whether the next message is shown as received or sent
    public void setNextMessageAuthor(View v) {
        if (nextMessageAuthor == 0) {
            msgAuthorBubble.setImageResource(R.drawable.chat_receive);
            nextMessageAuthor = 1;
        } else {
            msgAuthorBubble.setImageResource(R.drawable.chat_send);
            nextMessageAuthor = 0;
        }
    }

    /**
     * Type 0 lets sendFunc choose text or voice from what is in the field.
     */
    public void sendButton(View v) {
        sendFunc(0);
    }

    /**
     * A non-zero type makes a photo message (chat type 1). An empty field makes a voice message
     * with a fixed "00:14" record and chat type 2. Otherwise only the text is set.
     */
    public void sendFunc(int type) {
        String msgContent = messageEditText.getText().toString();
        MsgResult message = new MsgResult();
        message.setFrom(nextMessageAuthor);

        if (type != 0) {
            message.setPhoto(selectedImagePath);
            message.setChatType(1);
        } else if (msgContent.length() > 0)
            message.setMessage(msgContent);
        else {
            message.setRecord("00:14");
            message.setChatType(2);
        }

        // The message goes into the in-memory list at once, and the adapter is told, while the
        // database write happens in the background. Setting the selection to getCount scrolls
        // the list to its last row.
        messagesList.add(message);
        adapter.notifyDataSetChanged();
        // Clearing the field fires the text watcher, which turns the button back to the mic and
        // hides the author bubble.
        messageEditText.setText("");
        // The database write is keyed by profileID inside saveSQListeMessage.
        new saveSQListeMessage().execute(message);
        chatListView.setSelection(chatListView.getCount());
    }

    // Lets the user pick the conversation's date, stored for this profile and shown in the header
    public void changeDate() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                // The date is written as the full month name, day and four-digit year in the
                // device's locale, and that same string is stored and displayed.
                String date = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(picked.getTime());
                // Stored per profile; onResumeAsync reads it back into the header on each resume.
                db.setConsvDate(profileID, date);
                topDateTW.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void toggleEmojiKeyboard(View v) {
        emojiPopup.toggle();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void addPictureMsg(View v) {
        // Below Android M, or once storage access is granted, the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> permissionsNeeded = new ArrayList<>();
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            permissionRequestCode = REQUEST_CODE_ASK_PERMISSIONS;
            // The storage permission lands in the request list if it has never been asked, and in
            // the rejected list if it has.
            ArrayList<String> permissionsToRequest = findUnAskedPermissions(permissionsNeeded);
            permissionsRejected = findRejectedPermissions(permissionsNeeded);

            // Marking each permission as asked after the prompt means a later refusal puts it in
            // the rejected list next time.
            if (permissionsToRequest.size() > 0) {
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), permissionRequestCode);
                for (String perm : permissionsToRequest)
                    markAsAsked(perm);
            } else {
                // Here the permission is not granted and no prompt is pending, so it sits in the
                // rejected list (1 of 1). The gallery stays closed and the snackbar appears.
                if (permissionsRejected.size() < permissionsNeeded.size())
                    openGallery();

                if (permissionsRejected.size() > 0) {
                    // The action resets the asked flags and opens this app's system details
                    // screen, where access can be granted.
                    Snackbar.make(rootView, String.valueOf(permissionsRejected.size()) + " " + getString(R.string.permission_rejected), Snackbar.LENGTH_LONG).setAction(getString(R.string.allow_to_ask), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (String perm : permissionsRejected)
                                clearMarkAsAsked(perm);
                            Utils.startInstalledAppDetailsActivity(SANDALWOODSSOFTTECH_ChatPage.this);
                        }
                    }).show();
                }
                return;
            }
        }
        else
            openGallery();
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the value onActivityResult checks.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 1);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 1 matches openGallery.
        if (resultCode == RESULT_OK && reqCode == 1) {
            // Utils.getPath turns the picked content Uri into the path stored on the photo
            // message.
            selectedImagePath = Utils.getPath(getBaseContext(), data.getData());
            sendFunc(1);
        }
    }
    @Override
    public void onBackPressed() {
        // With an ad loaded, the ad comes first, and the choice between closing the emoji popup
        // and leaving is made when it closes.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (emojiPopup != null && emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    } else {
                        SANDALWOODSSOFTTECH_ChatPage.super.onBackPressed();
                    }
                }

            });
            interstitialAd.show();
        }
        else {
            if (emojiPopup != null && emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }
            else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Returns a timer that is not started, lasting 2000 ms with a tick every 1000 ms; both
     * callbacks are empty.
     */
    private CountDownTimer startapp() {
        return new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

            }
        };

    }
    /**
     * Anchors the popup to rootView and binds it to messageEditText, so both must already be
     * found. The toggle icon shows the keyboard while the popup is open and the smiley once it is
     * dismissed.
     */
    private void setUpEmojiPopup() {
        EmojiPopup.Builder builder = EmojiPopup.Builder.fromRootView(rootView);
        builder.setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View v) {
            }
        });
        builder.setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                emojiToggleIW.setImageResource(R.drawable.keyboard);
            }
        });
        builder.setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
            }
        });
        builder.setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                emojiToggleIW.setImageResource(R.drawable.smiley);
            }
        });
        builder.setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                // emojiPopup is assigned by build below before any of these callbacks can fire.
                emojiPopup.dismiss();
            }
        });
        emojiPopup = builder.build(messageEditText);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The decision uses the current permission state rather than grantResults.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
                openGallery();
            else {
                // The list was created in addPictureMsg before the prompt, and the snackbar
                // reports its size.
                permissionsRejected.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                makePostRequestSnack();
            }
        }
    }

    /**
     * Unlike the snackbar in addPictureMsg, this action only clears the asked flags, so the next
     * addPictureMsg call prompts again instead of opening system settings.
     */
    private void makePostRequestSnack() {
        Snackbar.make(rootView, String.valueOf(permissionsRejected.size()) + " " + getString(R.string.permission_rejected), Snackbar.LENGTH_LONG).setAction(getString(R.string.allow_to_ask), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String perm : permissionsRejected) {
                    clearMarkAsAsked(perm);
                }
            }
        }).show();
    }
    @TargetApi(23)
    private boolean hasPermission(String permission) {
        // hasRuntimePermissions is true above API 22. Below that, permissions are granted at install, so
        // this returns true.
        if (hasRuntimePermissions())
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        return true;
    }

    /**
     * A missing preference defaults to true, so a permission never flagged counts as not yet
     * asked.
     */
    private boolean shouldWeAsk(String permission) {
        return sharedPreferences.getBoolean(permission, true);
    }

    private void markAsAsked(String permission) {
        sharedPreferences.edit().putBoolean(permission, false).apply();
    }

    public void clearMarkAsAsked(String permission) {
        sharedPreferences.edit().putBoolean(permission, true).apply();
    }

    /**
     * Keeps permissions that are not granted and not flagged as asked; findRejectedPermissions
     * keeps the complementary not-granted ones.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && shouldWeAsk(perm))
                result.add(perm);
        }
        return result;
    }

    private ArrayList<String> findRejectedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && !shouldWeAsk(perm))
                result.add(perm);
        }
        return result;
    }

    private boolean hasRuntimePermissions() {
        // True from API 23 (Android M) upward.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Loads the list and builds the adapter in the background, then attaches them and sets the
     * header and background on the UI thread.
     */
    public class onResumeAsync extends AsyncTask<MsgResult, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(MsgResult... params) {

            // The adapter is built around this exact list, so later appends in sendFunc show up
            // after notifyDataSetChanged.
            messagesList = db.getAllMessages(profileID);
            adapter = new ChatPageAdapter(SANDALWOODSSOFTTECH_ChatPage.this, messagesList, profilePhoto);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty background setting falls back to the bundled drawable; otherwise the chosen
            // image is sampled to about 500×500.
            if (!Utils.getBackground(sharedPreferences).equals(""))
                bgImage.setImageBitmap(Utils.decodeSampledBitmapFromResource(Utils.getBackground(sharedPreferences), 500, 500));
            else
                bgImage.setImageResource(R.drawable.bg);

            chatListView.setAdapter(adapter);
            // Selecting the row count scrolls to the newest message.
            chatListView.setSelection(chatListView.getCount());
            chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // On a tap, the list is reloaded from the database so the editor receives the
                    // stored record. The tapped position indexes that reloaded list, so it relies
                    // on the database returning rows in the order shown.
                    if (!messagesList.isEmpty())
                        messagesList.clear();
                    messagesList = db.getAllMessages(profileID);
                    Intent intent = null;

                    // Chat types 0, 1 and 2 open the text, photo and voice editors; any other type
                    // leaves intent null and nothing opens.
                    switch (messagesList.get(position).getChatType()) {
                        case 0:
                            intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_EditChatMessage.class);
                            break;
                        case 1:
                            intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_EditChatPhoto.class);
                            break;
                        case 2:
                            intent = new Intent(SANDALWOODSSOFTTECH_ChatPage.this, SANDALWOODSSOFTTECH_EditChatVoice.class);
                            break;
                    }

                    if (intent != null) {
                        // The editor receives the whole message as a Parcelable under
                        // "editMessage".
                        bundle.putParcelable("editMessage", messagesList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            // Shows the date that changeDate stored for this profile.
            topDateTW.setText(db.getConsvDate(profileID));
        }
    }

    /**
     * Saves only the first message passed, under the current profileID; the pre- and post-execute
     * steps do nothing beyond the superclass.
     */
    public class saveSQListeMessage extends AsyncTask<MsgResult, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(MsgResult... msg) {
            db.createMessage(profileID, msg[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * The ad unit id comes from string resources, and the request is built by
     * ConsentSDK.getAdRequest.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * Empty body; each handler above shows the interstitial itself.
     */
    private void showAds() {
    }
}
