/*
 * Shows and edits one group chat kept in a private SQLite database, where the conversation is
 * built by hand. The ChatTables row for TblID supplies the group name, picture, status text and
 * colour key. UTbl plus TblID holds the members, and Tbl plus TblID holds the messages. onCreate
 * loads the members first, then the messages, then attaches MyAdapter, which draws each row from
 * mRecyclerViewItems and joins neighbouring bubbles of the same kind and sender into runs. The
 * picc flag tells sendMsgBtn and receiveMsgBtn whether to store text, a picked picture or an
 * emoji. Results from the helper screens come back through onActivityResult, keyed by request
 * code, and several buttons first show a loaded interstitial and continue in its onAdClosed
 * callback.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static com.bumptech.glide.Priority.HIGH;
import static com.bumptech.glide.load.engine.DiskCacheStrategy.NONE;
import static com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf;

/**
 * Activity state is shared by its click listeners, onActivityResult and the inner adapter.
 * mRecyclerViewItems must stay in the same order as the rows of Tbl plus TblID, because deleting
 * and editing find the database row by list position. mGroupUsersItems must be loaded before any
 * received message is built, because received rows name their sender by an index into that list.
 */
public class SANDALWOODSSOFTTECH_FakeChatGroupNew extends AppCompatActivity {
    /**
     * Created at the end of onCreate, after the first load. sendMsgBtn, setPrifilePic and the
     * result handlers call notify methods on it, so they assume onCreate has finished.
     */
    private RecyclerView.Adapter mAdapter;
    private TextView Nametext;
    /**
     * MsgName and MsgUri come from ChatTables columns 0 and 2. They are passed to the group
     * settings screen as EnterName and gPic, and to the voice call screen as name and bgImg.
     */
    public String MsgName, MsgUri;
    /**
     * Status text from ChatTables column 3. Only the exact text "Active now" shows onlineDot; an
     * empty string or any other text hides it.
     */
    private String Activeago;
    /**
     * Numeric suffix used to build the table names Tbl<TblID> and UTbl<TblID>, and used as the key
     * of the ChatTables row. Read from the TableId extra, defaulting to 1; it stays 0 if the
     * activity starts without extras.
     */
    public int TblID;

    public RecyclerView recyclerView;
    public EditText sendText;
    public ImageView sendBtn, sendLike, moreBtn, ImgBtn;
    private ImageView ssBtn, sendEmojis, blckbtn, onlineDot;
    public LinearLayout blockLayout, chatHideLayout;
    private ConstraintLayout imgselectview;
    InterstitialAd interstitialAd;
    /**
     * Member index returned by the member picker (request 10). It is set in onActivityResult just
     * before receiveMsgBtn reads it, and it is stored as the Uid column of the new message row.
     */
    private int Uid;
    public int adlimit = 1;
    /**
     * Toggled by the block menu entry. While true, blockLayout is visible and the first menu item
     * is retitled to the unblock string, so one menu entry switches both ways.
     */
    public boolean block = false;
    private ImageView pickedImg;
    /**
     * One entry per UTbl row, in query order. Received messages store a list index here, so stored
     * Uid values must be lower than this list's size when getData or receiveMsgBtn runs.
     */
    private List<MsgType> mGroupUsersItems = new ArrayList<>();
    /**
     * Adapter data source. Position i matches the i-th row returned by "Select rowid from
     * Tbl<TblID>", and the delete and edit handlers rely on that match.
     */
    public List<MsgType> mRecyclerViewItems = new ArrayList<>();
    /**
     * Holds a colour resource id, not a colour value. Every use turns it into a colour through
     * ContextCompat.getColor, for the toolbar tints, the sent bubble background and the thumb
     * tint.
     */
    public int newColor = R.color.c1;
    /**
     * Used by setEmoji for the thumb and for non-drawable emoji names. Failed loads show
     * new_big_thumb, and neither the disk nor the memory cache is used, so every bind reloads the
     * image.
     */
    public RequestOptions options = new RequestOptions()
            .error(R.drawable.new_big_thumb)
            .diskCacheStrategy(NONE)
            .skipMemoryCache(true)
            .priority(HIGH);
    /**
     * Kind of the next message to store: 0 is the text in sendText, 1 is a picked gallery picture
     * and 3 is an emoji or the thumb. sendMsgBtn maps these to types 1, 3 and 6, and receiveMsgBtn
     * maps them to 2, 4 and 7. Both reset it to 0 after storing, and typing any text also resets
     * it to 0.
     */
    public int picc = 0;
    /**
     * Value stored as the message body when picc is 1 or 3. It can be a gallery path, a drawable
     * name from the emoji screen, or "new_big_thumb".
     */
    public String pickedImgUri = "";
    private ImageView bkBtn, micBtn, galleryBtn;

    /**
     * Gets RoundedCorners(50) in onCreate and is then used for the picture preview and for picture
     * messages. Because each transform returns a new options object, the result must be assigned
     * back to this field.
     */
    public RequestOptions requestOptions = new RequestOptions();

    private ImageView voiceBtn, videoBtn;
    private TextView permText;
    /**
     * Colour key, from ChatTables column 5 or the settings result. selectColor maps "c1" to "c15"
     * to colour resources. "c0" is the default and is never written back to ChatTables.
     */
    private String selectedClr = "c0";

    /**
     * Setup runs in this order: inflate the layout, start loading the ad, bind the views, ask for
     * storage permission, attach the listeners, and then, only when extras are present, load the
     * chat row, colours, picture, members and messages. The adapter is attached last so that it
     * sees the loaded list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_fake_chat_group_new);

        // Loading starts before any listener exists, so the ad has the whole session to load
        // before a button checks isLoaded.
        loadInterstitial();

        recyclerView = findViewById(R.id.FakeChatRecyclerView);
        sendText = findViewById(R.id.sendText);
        pickedImg = findViewById(R.id.pickedImg);
        sendBtn = findViewById(R.id.sendBtn);
        sendLike = findViewById(R.id.sendLike);
        ssBtn = findViewById(R.id.cameraBtn);
        moreBtn = findViewById(R.id.plusBtn);
        Nametext = findViewById(R.id.NameTxt);
        ImgBtn = findViewById(R.id.myImg);
        sendEmojis = findViewById(R.id.sendEmojiBtn);
        blckbtn = findViewById(R.id.BlockBtn);
        blockLayout = findViewById(R.id.blocklyout);
        imgselectview = findViewById(R.id.imgselectview);
        chatHideLayout = findViewById(R.id.chatHideLayout);
        onlineDot = findViewById(R.id.onlineDot);
        permText = findViewById(R.id.permText);
        galleryBtn = findViewById(R.id.galleryBtn);
        micBtn = findViewById(R.id.micBtn);
        bkBtn = findViewById(R.id.button);
        voiceBtn = findViewById(R.id.voiceCall);
        videoBtn = findViewById(R.id.videoCall);
        // The return value is ignored here. On Android M and above the call only starts the
        // permission prompt when storage access has not been granted.
        checkPermission();

        // transform returns a new options object, so the assignment is needed for the rounded
        // corners to apply.
        requestOptions = requestOptions.transform(new RoundedCorners(50));

        // Whenever the list's bottom edge moves, for example when the keyboard opens and the list
        // shrinks, the view scrolls back to the last fully visible item, so that item stays in
        // view.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int lastAdapterItem = recyclerView.getLayoutManager() != null
                        ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                        : 0;
                // Layout passes that leave the bottom edge unchanged do not scroll, which keeps a
                // list the user is reading from jumping.
                if (bottom != oldBottom) {
                    recyclerView.scrollToPosition(lastAdapterItem);
                }
            }
        });


        // Opens this app's system settings page with request code 7. On return, onActivityResult
        // hides permText if storage permission has since been granted.
        permText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String packageName = getPackageName();
                final Intent i;
                i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.parse("package:" + packageName));
                startActivityForResult(i, 7);
            }
        });

        // Same launch as the chat settings menu entry: name, table id and picture go out, and
        // request code 5 routes the reply to the settings branches of onActivityResult.
        Nametext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_GroupChatSetting.class);
                intent.putExtra("EnterName", MsgName);
                intent.putExtra("TblID", TblID);
                intent.putExtra("gPic", MsgUri);
                startActivityForResult(intent, 5);
            }
        });

        // Switches the input bar between two states as the text changes: empty shows
        // chatHideLayout and the like button, and non-empty hides them and shows sendBtn.
        sendText.addTextChangedListener(new TextWatcher() {
            String beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // While a gallery picture is pending (picc 1), clearing the text keeps sendBtn
                // showing so the picture can still be sent.
                if (s.length() == 0) {
                    chatHideLayout.setVisibility(View.VISIBLE);
                    sendText.setHint("Aa");
                    moreBtn.setImageResource(R.drawable.ic_new_more);
                    if (picc != 1) {
                        sendLike.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                chatHideLayout.setVisibility(View.GONE);
                sendLike.setVisibility(View.INVISIBLE);
                sendBtn.setVisibility(View.VISIBLE);
                moreBtn.setImageResource(R.drawable.ic_new_more_back);
                // Typing replaces any pending picture or emoji choice, so the next send stores the
                // typed text as a text message.
                picc = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the empty field expands it for three seconds. After 3000 ms the runnable checks
        // again and restores the compact bar only if nothing was typed meanwhile.
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendText.getText().toString().equals("")) {
                    sendText.setHint("Type a message...");
                    chatHideLayout.setVisibility(View.GONE);
                    moreBtn.setImageResource(R.drawable.ic_new_more_back);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sendText.getText().toString().equals("")) {
                                sendText.setHint("Aa");
                                chatHideLayout.setVisibility(View.VISIBLE);
                                moreBtn.setImageResource(R.drawable.ic_new_more);

                            }
                        }
                    }, 3000);
                }
            }
        });


        // Appends a fixed emoji character to the text. The TextWatcher then sees non-empty text
        // and brings up sendBtn.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText.append("\uD83D\uDE0A");
            }
        });


        ssBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TRIM_MEMORY_COMPLETE is sent to this activity before the window bitmap is captured.
                if (getAvailableMemory().lowMemory) {
                    onTrimMemory(TRIM_MEMORY_COMPLETE);
                }
                // Captures the whole window from its decor view, so the saved image includes the
                // toolbar as well as the list.
                getScreenShot(getWindow().getDecorView());
            }
        });

        // Sends the thumb as an emoji message: it sets the body to "new_big_thumb" and picc to 3,
        // then clicks sendBtn. That click opens the send or receive popup, so the thumb is stored
        // as type 6 or type 7 depending on the choice.
        sendLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedImgUri = "new_big_thumb";
                picc = 3;
                sendBtn.performClick();
            }
        });

        // Entries are matched by their localized title text, not by item id, so menu titles and
        // string resources must stay equal for the branches to run.
        blckbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup1 = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, v);
                popup1.getMenuInflater().inflate(R.menu.block_menu, popup1.getMenu());

                if (block) {
                    popup1.getMenu().getItem(0).setTitle(getString(R.string.unblock));
                }

                popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getString(R.string.block)) || item.getTitle().equals(getString(R.string.unblock))) {
                            if (block) {
                                blockLayout.setVisibility(View.INVISIBLE);
                                block = false;
                            } else {
                                blockLayout.setVisibility(View.VISIBLE);
                                block = true;
                            }
                        } else if (item.getTitle().equals(getString(R.string.add_date_time))) {
                            // Date picker, request code 6. The returned text becomes a type 5 row
                            // with Uid -1.
                            startActivityForResult(new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_DateActivity.class), 6);
                        } else if (item.getTitle().equals(getString(R.string.chat_settings))) {
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_GroupChatSetting.class);
                            intent.putExtra("EnterName", MsgName);
                            intent.putExtra("TblID", TblID);
                            intent.putExtra("gPic", MsgUri);
                            startActivityForResult(intent, 5);
                        } else if (item.getTitle().equals(getString(R.string.set_profile_picture))) {
                            // Reuses the avatar button's click path, including the ad and the
                            // permission check, so the picked picture arrives under request code
                            // 3.
                            ImgBtn.performClick();
                        }

                        return true;
                    }
                });

                popup1.show();
            }
        });


        // Opens the gallery with request code 3 to replace the group picture. If an ad is loaded,
        // the gallery opens only after the ad closes. If permission is missing, checkPermission
        // starts the prompt and returns false, so the user must tap again after granting.
        ImgBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            if (checkPermission()) {
                                Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_Gallery.class);
                                startActivityForResult(intent, 3);
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (checkPermission()) {
                        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_Gallery.class);
                        startActivityForResult(intent, 3);
                    }
                }
            }
        });

        // Same flow as the avatar button, but with request code 4, so the chosen picture becomes a
        // pending message picture (setMsgPic) rather than the group picture.
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            if (checkPermission()) {
                                Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_Gallery.class);
                                startActivityForResult(intent, 4);
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (checkPermission()) {
                        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_Gallery.class);
                        startActivityForResult(intent, 4);
                    }
                }
            }
        });

        // Emoji picker, request code 8, shown behind the ad when one is loaded. Storage permission
        // is not required for this one.
        sendEmojis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_AddEmojis.class);
                            startActivityForResult(intent, 8);
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_AddEmojis.class);
                    startActivityForResult(intent, 8);
                }
            }
        });


        // Sending is a two-way choice. Send stores the message from the user's own side at once.
        // Receive first opens the member picker with request code 10, and receiveMsgBtn runs only
        // when that returns.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup1 = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, v);
                popup1.getMenuInflater().inflate(R.menu.send_receive_menu, popup1.getMenu());

                popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getString(R.string.send))) {
                            sendMsgBtn();
                        } else if (item.getTitle().equals(getString(R.string.receive))) {
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_SelectGroupUser.class);
                            intent.putExtra("TblID", TblID);
                            startActivityForResult(intent, 10);
                        }

                        return true;
                    }
                });

                popup1.show();
            }
        });


        // Fixed size tells RecyclerView that content changes do not change its own dimensions, so
        // inserts need no relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Everything that reads the database hangs on the launch extras. Without them the lists
        // stay empty and TblID stays 0.
        if (getIntent().getExtras() != null) {

            TblID = getIntent().getIntExtra("TableId", 1);

            SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
            // Columns are read by position: 0 name, 2 picture, 3 status, 5 colour key. The column
            // order of ChatTables therefore matters, and a row with this TableID must exist for
            // the getString calls to succeed.
            Cursor c = db.rawQuery("Select * from ChatTables where TableID = ?", new String[]{String.valueOf(TblID)});
            c.moveToFirst();

            MsgName = c.getString(0);
            MsgUri = c.getString(2);
            Activeago = c.getString(3);
            selectedClr = c.getString(5);


            c.close();

            // selectedClr has just been loaded, so the tint is applied here, before any bubble is
            // bound.
            selectColor();

            Glide
                    .with(this)
                    .load(MsgUri)
                    .apply(RequestOptions
                            .circleCropTransform()
                            .diskCacheStrategy(NONE)
                    )
                    .skipMemoryCache(true)
                    .into(ImgBtn);
            Nametext.setText(MsgName);

            switch (Activeago) {
                case "":
                    onlineDot.setVisibility(View.GONE);
                    break;
                case "Active now":
                    onlineDot.setVisibility(View.VISIBLE);
                    break;
                default:
                    onlineDot.setVisibility(View.GONE);
                    break;
            }

            // Members must be loaded before messages, because getData looks up each received row's
            // sender by index in mGroupUsersItems.
            groupUsers();


            getData();

        }


        // With an empty list the scroll target is -1.
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);

    }

    /**
     * Builds mRecyclerViewItems from Tbl<TblID> in row order. Uid -1 marks the user's own side:
     * type 1 is text, 3 is a picture, 5 is a date and 6 is an emoji. Uid 0 or more is a member
     * index: type 2 is text, 4 is a picture and 7 is an emoji. For example, the row (0, "hi", 2)
     * becomes a received text carrying member 0's name and picture. Rows whose Uid and type fit
     * none of these pairs are not added to the list.
     */
    private void getData() {
        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);

        // Creates the message table on the first visit so the following select always has a table
        // to read.
        db.execSQL("CREATE TABLE IF NOT EXISTS Tbl" + TblID + "(Uid INT,SendMsgs String,MsgType INT);");
        Cursor c = db.rawQuery("Select * from Tbl" + TblID, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            if (c.getInt(0) == -1) {
                if (c.getInt(2) == 1) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendGroupMsgs(c.getString(1)));
                } else if (c.getInt(2) == 3) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendGroupMsgsPic(c.getString(1)));
                } else if (c.getInt(2) == 5) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgDate(c.getString(1)));
                } else if (c.getInt(2) == 6) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendGroupMsgsEmoji(c.getString(1)));
                }
            } else if (c.getInt(0) > -1) {
                // The row's Uid is used as a list index, so a value at or past the member count
                // throws IndexOutOfBoundsException.
                SANDALWOODSSOFTTECH_GroupUsersList gu = (SANDALWOODSSOFTTECH_GroupUsersList) mGroupUsersItems.get(c.getInt(0));
                if (c.getInt(2) == 2) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveGroupMsgs(c.getInt(0), c.getString(1),
                            gu.getUname(), gu.getPicUri()));
                } else if (c.getInt(2) == 4) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveGroupMsgsPic(c.getInt(0), c.getString(1),
                            gu.getUname(), gu.getPicUri()));
                } else if (c.getInt(2) == 7) {
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveGroupMsgsEmoji(c.getInt(0), c.getString(1),
                            gu.getUname(), gu.getPicUri()));
                }

            }

            c.moveToNext();
        }
        c.close();
        db.close();
    }

    /**
     * Appends every UTbl<TblID> row, in query order, as a name and picture pair; the isDel column
     * is not read. The method does not clear the list first, so callers that reload must clear
     * mGroupUsersItems beforehand, as onActivityResult does.
     */
    private void groupUsers() {
        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        // The Uid column is AUTOINCREMENT, but messages refer to members by list position rather
        // than by this column's value.
        db.execSQL("CREATE TABLE IF NOT EXISTS UTbl" + TblID + "(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");
        Cursor cs = db.rawQuery("Select * from UTbl" + TblID, null);
        cs.moveToFirst();

        while (!cs.isAfterLast()) {

            mGroupUsersItems.add(new SANDALWOODSSOFTTECH_GroupUsersList(cs.getString(1), cs.getString(2)));

            cs.moveToNext();
        }
        cs.close();
        db.close();
    }

    /**
     * Re-reads the group picture from column 2 of the ChatTables row, after the settings screen
     * reports a change, and reloads it into the avatar button. If several rows matched, the last
     * one read would win.
     */
    private void PrPicChange() {
        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        Cursor c = db.rawQuery("Select * from ChatTables where TableID=" + TblID, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {

            MsgUri = c.getString(2);


            c.moveToNext();
        }
        c.close();
        db.close();

        Glide
                .with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                .load(MsgUri)
                .apply(RequestOptions
                        .circleCropTransform()
                        .diskCacheStrategy(NONE)
                )
                .skipMemoryCache(true)
                .into(ImgBtn);
    }

    /**
     * Shows the new group picture, keeps it in MsgUri for later launches, and saves it to the
     * MsgPic column of ChatTables. The full adapter refresh then rebinds every row.
     */
    private void setPrifilePic(String selectedPic) {

        Glide.with(this)
                .load(selectedPic)
                .apply(RequestOptions
                        .circleCropTransform()
                        .diskCacheStrategy(NONE)
                )
                .skipMemoryCache(true)
                .into(ImgBtn);

        MsgUri = selectedPic;
        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("MsgPic", selectedPic);
        db.update("ChatTables", cv, "TableID=" + TblID, null);
        db.close();
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Stages a gallery picture for sending: it shows the preview, sets picc to 1 and swaps the
     * like button for sendBtn. Nothing is stored until the user picks Send or Receive.
     */
    private void setMsgPic(String pickedPic) {

        pickedImgUri = pickedPic;
        imgselectview.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(pickedPic)
                .apply(requestOptions
                        .diskCacheStrategy(NONE)
                )
                .skipMemoryCache(true)
                .into(pickedImg);
        picc = 1;
        sendLike.setVisibility(View.INVISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
    }

    public void bkBtn(View view) {
        finish();
    }


    /**
     * Stores the staged message as the user's own side, with Uid -1, and appends the matching list
     * item. picc 0 stores the text as type 1, picc 1 the picture path as type 3, and picc 3 the
     * emoji name as type 6. It then stamps LastMsgDate on the chat row and resets the input bar.
     */
    public void sendMsgBtn() {

        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);

        if (picc == 0) {
            ContentValues values = new ContentValues();
            values.put("Uid", -1);
            values.put("SendMsgs", sendText.getText().toString());
            values.put("MsgType", 1);
            db.insert("Tbl" + TblID, null, values);
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendGroupMsgs(sendText.getText().toString()));

        } else if (picc == 1) {
            db.execSQL("INSERT INTO Tbl" + TblID + " (Uid, SendMsgs, MsgType) VALUES(-1," + DatabaseUtils.sqlEscapeString(pickedImgUri) + ",3);");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendGroupMsgsPic(pickedImgUri));
        }else if (picc == 3){
            db.execSQL("INSERT INTO Tbl" + TblID + " (Uid, SendMsgs, MsgType) VALUES(-1," + DatabaseUtils.sqlEscapeString(pickedImgUri) + ",6);");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendGroupMsgsEmoji(pickedImgUri));
        }
        // Zero-padded fields from year down to second give a timestamp whose text order follows
        // time order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ContentValues cv = new ContentValues();
        cv.put("LastMsgDate", dateFormat.format(new Date()));
        db.update("ChatTables", cv, "TableID=?", new String[]{String.valueOf(TblID)});
        db.close();


        // The previous item is rebound as well, because its bubble shape depends on its next
        // neighbour. With four items, the new one is at 3 and item 2 may change from a single
        // bubble to the top of a run.
        mAdapter.notifyItemInserted(mRecyclerViewItems.size() - 1);
        mAdapter.notifyItemChanged(mRecyclerViewItems.size() - 2);
        recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);
        sendText.setText("");
        picc = 0;
        imgselectview.setVisibility(View.GONE);
        sendLike.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.INVISIBLE);

    }

    /**
     * Stores the staged message as coming from the member at index Uid, with types 2, 4 and 7 for
     * picc 0, 1 and 3. The new list item copies that member's current name and picture. The
     * trailing steps mirror sendMsgBtn.
     */
    private void receiveMsgBtn() {

        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        SANDALWOODSSOFTTECH_GroupUsersList gu = (SANDALWOODSSOFTTECH_GroupUsersList) mGroupUsersItems.get(Uid);

        if (picc == 0) {
            db.execSQL("INSERT INTO Tbl" + TblID + " (Uid, SendMsgs, MsgType) VALUES(" + Uid + "," + DatabaseUtils.sqlEscapeString(sendText.getText().toString()) + ",2);");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveGroupMsgs(Uid, sendText.getText().toString(), gu.getUname(), gu.getPicUri()));

        } else if (picc == 1) {
            db.execSQL("INSERT INTO Tbl" + TblID + " (Uid, SendMsgs, MsgType) VALUES(" + Uid + "," + DatabaseUtils.sqlEscapeString(pickedImgUri) + ",4);");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveGroupMsgsPic(Uid, pickedImgUri, gu.getUname(), gu.getPicUri()));
        }else if (picc == 3){
            db.execSQL("INSERT INTO Tbl" + TblID + " (Uid, SendMsgs, MsgType) VALUES(" + Uid + "," + DatabaseUtils.sqlEscapeString(pickedImgUri) + ",7);");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveGroupMsgsEmoji(Uid, pickedImgUri, gu.getUname(), gu.getPicUri()));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ContentValues cv = new ContentValues();
        cv.put("LastMsgDate", dateFormat.format(new Date()));
        db.update("ChatTables", cv, "TableID=?", new String[]{String.valueOf(TblID)});
        db.close();

        mAdapter.notifyItemInserted(mRecyclerViewItems.size() - 1);
        mAdapter.notifyItemChanged(mRecyclerViewItems.size() - 2);
        recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);
        sendText.setText("");
        picc = 0;
        imgselectview.setVisibility(View.GONE);
        sendLike.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads mRecyclerViewItems directly. Each item's list type picks its layout and binding
     * branch, and its message type and Uid, compared with the neighbouring items, decide the
     * bubble shape, the spacing and whether the name and avatar are shown.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Removes one row from the list and animates its removal. Positions at or past the end are
         * ignored.
         */
        public void remove(int position) {
            if (mRecyclerViewItems.size() > position) {
                try {
                    mRecyclerViewItems.remove(position);
                    notifyItemRemoved(position);
                } catch (ArrayIndexOutOfBoundsException ignored) {
                }

            }
        }

        /**
         * Returns the item's list type, 1 to 7, which selects both the layout in
         * onCreateViewHolder and the branch in onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return mRecyclerViewItems.get(position).getListItemType();
        }

        /**
         * The value compared with the neighbouring items to decide whether bubbles join into one
         * run.
         */
        public int getMsgType(int position) {
            return mRecyclerViewItems.get(position).getMsgType();
        }

        /**
         * Sender index of the item at this position, used to break a run when consecutive received
         * messages come from different members.
         */
        public int getthisUid(int position) {
            return mRecyclerViewItems.get(position).getthisUid();
        }

        /**
         * Maps list types 1 to 7 to their layouts. Any other value falls back to the sent-text
         * layout, but the holder still records the original type.
         */
        @Override
        public @NonNull
        ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {

                case 1:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_send, parent, false);
                    return new ViewHolder(view, viewType);

                case 2:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_recieved, parent, false);
                    return new ViewHolder(view, viewType);

                case 3:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_pic_send_new, parent, false);
                    return new ViewHolder(view, viewType);

                case 4:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_pic_rec_new, parent, false);
                    return new ViewHolder(view, viewType);

                case 5:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_chat_list_date, parent, false);
                    return new ViewHolder(view, viewType);

                case 6:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_emoji_send, parent, false);
                    return new ViewHolder(view, viewType);

                case 7:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_emoji_rec, parent, false);
                    return new ViewHolder(view, viewType);

                default:
                    view = inflater.inflate(R.layout.sandalwoodssofttech_group_chat_list_send, parent, false);
                    return new ViewHolder(view, viewType);

            }
        }

        /**
         * Neighbour types default to 0 at the list edges. No item type is 0, so the first and last
         * items always count as run ends.
         */
        @Override
        public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int position) {
            final int myType = getMsgType(position);
            int beforeMsgType = 0;
            int afterMsgType = 0;

            if (position > 0) {
                beforeMsgType = getMsgType(position - 1);
            }
            if (position < mRecyclerViewItems.size() - 1) {
                afterMsgType = getMsgType(position + 1);
            }


            switch (getItemViewType(position)) {
                case 1:
                    final SANDALWOODSSOFTTECH_SendGroupMsgs mSendList = (SANDALWOODSSOFTTECH_SendGroupMsgs) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(mSendList.getSendMsgs());
                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Item 1 of the shared menu is hidden, which leaves edit and delete
                            // for text bubbles.
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.ListText);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    if (item.getTitle().equals(getString(R.string.edit))) {
                                        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_EditMsg.class);
                                        intent.putExtra("EnterName", mSendList.getSendMsgs());
                                        // The edit screen sends this position back with its
                                        // result, and editMsg uses it to find the row.
                                        intent.putExtra("iD", viewHolder.getAdapterPosition());
                                        startActivityForResult(intent, 11);
                                    } else if (item.getTitle().equals(getString(R.string.delete))) {
                                        // Deletion maps the list position to a database row. It
                                        // selects all rowids in the same order getData read them,
                                        // moves to this position and deletes that rowid, then
                                        // removes the list item. This works only while list order
                                        // and row order match one to one.
                                        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                        Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                        if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                            String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                            db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});
                                        }
                                        c1.close();
                                        db.close();
                                        remove(viewHolder.getAdapterPosition());
                                    }
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    // Shape follows the bubble's place in a run of sent texts. For the types
                    // [1,1,1], the first gets double_up with 30 px top padding, the middle gets
                    // the plain shape with no padding, and the last gets double_down. A text with
                    // no same-type neighbour gets the single shape and the gap.
                    if (myType != beforeMsgType && myType != afterMsgType) {
                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_single);
                        viewHolder.view.setPadding(0, 30, 0, 0);
                    } else if (myType == beforeMsgType && myType == afterMsgType) {
                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape);
                        viewHolder.view.setPadding(0, 0, 0, 0);
                    } else if (myType == beforeMsgType) {
                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_down);
                        viewHolder.view.setPadding(0, 0, 0, 0);
                    } else {
                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_up);
                        viewHolder.view.setPadding(0, 30, 0, 0);
                    }

                    // Only a GradientDrawable background can take the chat colour; other
                    // backgrounds keep their own colour.
                    Drawable background = viewHolder.ListText.getBackground();
                    if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, newColor));
                    }

                    break;
                case 2:
                    final SANDALWOODSSOFTTECH_ReceiveGroupMsgs mReceiveList = (SANDALWOODSSOFTTECH_ReceiveGroupMsgs) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(mReceiveList.getReceiveMsgs());

                    // Neighbour uids default to -1, the same value the user's own rows store, so
                    // only a received neighbour with the same member index extends a run.
                    int currentUid = mReceiveList.getUid(), beforeUid = -1, afterUid = -1;

                    if (position > 0) {
                        beforeUid = getthisUid(position - 1);
                    }
                    if (position < mRecyclerViewItems.size() - 1) {
                        afterUid = getthisUid(position + 1);
                    }

                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.ListText);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    if (item.getTitle().equals(getString(R.string.edit))) {
                                        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_EditMsg.class);
                                        intent.putExtra("EnterName", mReceiveList.getReceiveMsgs());
                                        intent.putExtra("iD", viewHolder.getAdapterPosition());
                                        startActivityForResult(intent, 11);
                                    } else if (item.getTitle().equals(getString(R.string.delete))) {
                                        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                        Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                        if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                            String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                            db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});
                                        }
                                        c1.close();
                                        db.close();
                                        remove(viewHolder.getAdapterPosition());
                                    }
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    // A received bubble stands alone when it matches neither neighbour by type, or
                    // matches neither by sender. In that case it shows both the name and the
                    // avatar.
                    if ((myType != beforeMsgType && myType != afterMsgType) || (currentUid != beforeUid && currentUid != afterUid)) {
                        viewHolder.ListText.setBackground(getResources().getDrawable(R.drawable.text_bg_shape_single_rec));
                        Glide.with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                                .load(mReceiveList.getPicUri())
                                .apply(RequestOptions
                                        .circleCropTransform()
                                        .diskCacheStrategy(NONE))
                                .skipMemoryCache(true)
                                .into(viewHolder.MsgImg);
                        viewHolder.Uname.setVisibility(View.VISIBLE);
                        viewHolder.Uname.setText(mReceiveList.getUname());
                    } else if (myType == beforeMsgType && myType == afterMsgType && currentUid == beforeUid && currentUid == afterUid) {
                        viewHolder.ListText.setBackground(getResources().getDrawable(R.drawable.text_bg_shape_rec));
                        viewHolder.Uname.setVisibility(View.GONE);
                        viewHolder.MsgImg.setImageDrawable(null);
                    } else if (myType == beforeMsgType && currentUid == beforeUid) {
                        viewHolder.ListText.setBackground(getResources().getDrawable(R.drawable.text_bg_shape_double_down_rec));
                        Glide.with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                                .load(mReceiveList.getPicUri())
                                .apply(RequestOptions
                                        .circleCropTransform()
                                        .diskCacheStrategy(NONE))
                                .skipMemoryCache(true)
                                .into(viewHolder.MsgImg);
                        viewHolder.Uname.setVisibility(View.GONE);
                    } else {
                        viewHolder.ListText.setBackground(getResources().getDrawable(R.drawable.text_bg_shape_double_up_rec));
                        viewHolder.Uname.setVisibility(View.VISIBLE);
                        viewHolder.Uname.setText(mReceiveList.getUname());
                        viewHolder.MsgImg.setImageDrawable(null);
                    }


                    break;
                case 3:
                    final SANDALWOODSSOFTTECH_SendGroupMsgsPic mSendListPic = (SANDALWOODSSOFTTECH_SendGroupMsgsPic) mRecyclerViewItems.get(position);
                    Glide.with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                            .load(mSendListPic.getSendMsgPics())
                            .apply(requestOptions.diskCacheStrategy(NONE))
                            .skipMemoryCache(true)
                            .into(viewHolder.MsgPic);


                    // Items 0 and 1 are hidden and the handler ignores which item was chosen, so
                    // any selection deletes the picture row through the same position-to-rowid
                    // lookup.
                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.MsgPic);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                    Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                    if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                        String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                        db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});
                                    }
                                    c1.close();
                                    db.close();
                                    remove(viewHolder.getAdapterPosition());
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    // A picture that has a same-type neighbour on either side loses its 30 px top
                    // gap, so consecutive pictures sit together.
                    if (myType == beforeMsgType || myType == afterMsgType) {
                        viewHolder.view.setPadding(0, 0, 0, 0);
                    } else {
                        viewHolder.view.setPadding(0, 30, 0, 0);
                    }

                    break;
                case 4:
                    final SANDALWOODSSOFTTECH_ReceiveGroupMsgsPic mReceiveListPic = (SANDALWOODSSOFTTECH_ReceiveGroupMsgsPic) mRecyclerViewItems.get(position);
                    Glide.with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                            .load(mReceiveListPic.getReceiveMsgPics())
                            .apply(requestOptions.diskCacheStrategy(NONE))
                            .skipMemoryCache(true)
                            .into(viewHolder.MsgPic);

                    int currentUidPic = mReceiveListPic.getUid(), beforeUidPic = -1, afterUidPic = -1;

                    if (position > 0) {
                        beforeUidPic = getthisUid(position - 1);
                    }
                    if (position < mRecyclerViewItems.size() - 1) {
                        afterUidPic = getthisUid(position + 1);
                    }

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.MsgPic);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                    Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                    if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                        String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                        db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});
                                    }
                                    c1.close();
                                    db.close();
                                    remove(viewHolder.getAdapterPosition());
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    // The sender name shows unless the previous item is a received picture from
                    // the same member; the avatar, handled below, shows unless the next one is.
                    if (myType == beforeMsgType && currentUidPic == beforeUidPic) {
                        viewHolder.Uname.setVisibility(View.GONE);
                    } else {
                        viewHolder.Uname.setVisibility(View.VISIBLE);
                        viewHolder.Uname.setText(mReceiveListPic.getUname());
                    }

                    if (myType == afterMsgType && currentUidPic == afterUidPic) {
                        viewHolder.MsgImg.setImageDrawable(null);
                    } else {
                        Glide.with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                                .load(mReceiveListPic.getPicUri())
                                .apply(RequestOptions
                                        .circleCropTransform()
                                        .diskCacheStrategy(NONE))
                                .skipMemoryCache(true)
                                .into(viewHolder.MsgImg);
                    }

                    break;
                case 5:

                    final SANDALWOODSSOFTTECH_MsgDate mSendDate = (SANDALWOODSSOFTTECH_MsgDate) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(mSendDate.getMsgDate());
                    // Date rows can only be deleted: edit and item 1 are hidden, and any chosen
                    // item removes the row.
                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.ListText);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                    Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                    if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                        String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                        db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});

                                    }
                                    c1.close();
                                    db.close();
                                    remove(viewHolder.getAdapterPosition());
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    break;

                case 6:
                    final SANDALWOODSSOFTTECH_SendGroupMsgsEmoji mSendEmoji = (SANDALWOODSSOFTTECH_SendGroupMsgsEmoji) mRecyclerViewItems.get(position);

                    // The stored body is an emoji name or "new_big_thumb", and setEmoji decides
                    // how to draw it.
                    setEmoji(mSendEmoji.getSendMsgEmoji(), viewHolder);

                    if (myType == beforeMsgType || myType == afterMsgType) {
                        viewHolder.view.setPadding(0, 0, 0, 0);
                    } else {
                        viewHolder.view.setPadding(0, 30, 0, 0);
                    }

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.MsgPic);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                    Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                    if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                        String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                        db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});
                                    }
                                    c1.close();
                                    db.close();
                                    remove(viewHolder.getAdapterPosition());
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    break;

                case 7:
                    final SANDALWOODSSOFTTECH_ReceiveGroupMsgsEmoji mReceiveEmoji = (SANDALWOODSSOFTTECH_ReceiveGroupMsgsEmoji) mRecyclerViewItems.get(position);
                    setEmoji(mReceiveEmoji.getReceiveMsgEmoji(), viewHolder);

                    int currentUidEmoji = mReceiveEmoji.getUid(), beforeUidEmoji = -1, afterUidEmoji = -1;

                    if (position > 0) {
                        beforeUidEmoji = getthisUid(position - 1);
                    }
                    if (position < mRecyclerViewItems.size() - 1) {
                        afterUidEmoji = getthisUid(position + 1);
                    }

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, viewHolder.MsgPic);
                            popup.getMenuInflater().inflate(R.menu.edit_remove_del_menu, popup.getMenu());
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(false);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                                    Cursor c1 = db.rawQuery("Select rowid from Tbl" + TblID, null);
                                    if (c1.moveToPosition(viewHolder.getAdapterPosition())) {
                                        String rowId = c1.getString(c1.getColumnIndex("rowid"));
                                        db.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});
                                    }
                                    c1.close();
                                    db.close();
                                    remove(viewHolder.getAdapterPosition());
                                    return true;
                                }
                            });

                            popup.show();
                        }
                    });

                    // Same rule as received pictures: the name goes on the first emoji of a run
                    // from one member, and the avatar goes on the last.
                    if (myType == beforeMsgType && currentUidEmoji == beforeUidEmoji) {
                        viewHolder.Uname.setVisibility(View.GONE);
                    } else {
                        viewHolder.Uname.setVisibility(View.VISIBLE);
                        viewHolder.Uname.setText(mReceiveEmoji.getUname());
                    }

                    if (myType == afterMsgType && currentUidEmoji == afterUidEmoji) {
                        viewHolder.MsgImg.setImageDrawable(null);
                    } else {
                        Glide.with(SANDALWOODSSOFTTECH_FakeChatGroupNew.this)
                                .load(mReceiveEmoji.getPicUri())
                                .apply(RequestOptions
                                        .circleCropTransform()
                                        .diskCacheStrategy(NONE))
                                .skipMemoryCache(true)
                                .into(viewHolder.MsgImg);
                    }


                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        /**
         * Each field is filled only for the view types whose layout has that view and is left null
         * for the others. The bind branches use only the fields their own type fills; for example,
         * view is set only for types 1, 3 and 6, the types whose padding is changed.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public View view;
            public ImageView MsgImg, MsgPic, emojiCam;
            public TextView ListText, Uname;

            // Only the views present in the layout for the given view type are looked up.
            private ViewHolder(View itemView, int Type) {
                super(itemView);
                if (Type == 1) {
                    ListText = itemView.findViewById(R.id.sendMsgs);
                    view = itemView;
                }
                if (Type == 2) {
                    MsgImg = itemView.findViewById(R.id.PrPic);
                    ListText = itemView.findViewById(R.id.sendMsgs);
                    Uname = itemView.findViewById(R.id.Uname);
                }
                if (Type == 3) {
                    MsgPic = itemView.findViewById(R.id.SendPicImg);
                    view = itemView;
                }
                if (Type == 4) {
                    MsgPic = itemView.findViewById(R.id.SendPicImg);
                    MsgImg = itemView.findViewById(R.id.PrPic);
                    Uname = itemView.findViewById(R.id.Uname);
                }
                if (Type == 5) {
                    ListText = itemView.findViewById(R.id.dateTxt);
                }
                if (Type == 6) {
                    MsgPic = itemView.findViewById(R.id.SendPicImg);
                    emojiCam = itemView.findViewById(R.id.emojiCam);
                    view = itemView;
                }
                if (Type == 7) {
                    MsgPic = itemView.findViewById(R.id.SendPicImg);
                    MsgImg = itemView.findViewById(R.id.PrPic);
                    Uname = itemView.findViewById(R.id.Uname);
                    emojiCam = itemView.findViewById(R.id.emojiCam);
                }

            }
        }

        /**
         * Draws an emoji-type message. Names starting with "z" are looked up as drawable resources
         * by name and drawn untinted, with the emojiCam view shown. "new_big_thumb" loads that
         * drawable tinted with the chat colour. Any other name uses the shared options and the
         * same tint, with emojiCam hidden.
         */
        private void setEmoji(String emojiName, ViewHolder viewHolder){
            if (emojiName.startsWith("z")) {

                Glide.with(getApplicationContext())
                        .load(getResources().getIdentifier(emojiName, "drawable", getPackageName()))
                        .apply(diskCacheStrategyOf(NONE).diskCacheStrategy(NONE))
                        .skipMemoryCache(true)
                        .into(viewHolder.MsgPic);
                // The holder may be recycled from a tinted thumb row, so the filter is cleared
                // explicitly before the emoji is shown.
                viewHolder.MsgPic.clearColorFilter();
                viewHolder.emojiCam.setVisibility(View.VISIBLE);

            } else if (emojiName.equals("new_big_thumb")) {
                Glide.with(getApplicationContext())
                        .load(R.drawable.new_big_thumb)
                        .apply(options)
                        .into(viewHolder.MsgPic);
                viewHolder.MsgPic.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, newColor),
                        PorterDuff.Mode.SRC_IN);
                viewHolder.emojiCam.setVisibility(View.GONE);

            } else {
                Glide.with(getApplicationContext())
                        .load("")
                        .apply(options)
                        .into(viewHolder.MsgPic);
                viewHolder.MsgPic.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, newColor),
                        PorterDuff.Mode.SRC_IN);
                viewHolder.emojiCam.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Drops a staged picture or emoji, after the ad if one is loaded. pickedImgUri keeps its
     * value, but it is ignored while picc is 0.
     */
    public void pickedImgcancel(View view) {

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    picc = 0;
                    imgselectview.setVisibility(View.GONE);
                    sendLike.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.INVISIBLE);
                }
            });
            interstitialAd.show();
        } else {
            picc = 0;
            imgselectview.setVisibility(View.GONE);
            sendLike.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.INVISIBLE);

        }


    }

    /**
     * On Android M and above, returns true only when storage write permission is granted.
     * Otherwise it starts the system prompt with request code 1 and returns false, so the calling
     * action does nothing this time. Below M it always returns true.
     */
    public Boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{p}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Saves a JPEG of the window to FakeChatScreenShots under external storage, at quality 90. It
     * then asks the media scanner to index the file and opens the screenshot viewer with the file
     * path. Nothing happens without permission, or when the folder cannot be created.
     */
    public void getScreenShot(View view) {
        if (checkPermission()) {
            View content = view.getRootView();
            // The drawing cache is turned on only long enough to build the bitmap, then turned off
            // again.
            content.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(content.getDrawingCache());
            content.setDrawingCacheEnabled(false);
            File dir = new File(Environment.getExternalStorageDirectory() + "/FakeChatScreenShots");
            boolean success = true;
            if (!dir.exists()) {
                success = dir.mkdirs();
            }
            if (success) {
                Calendar c = Calendar.getInstance();
                File file;
                // Calendar.MONTH is zero-based, hence the +1. The time parts use the 24-hour field
                // and are joined with "_", so 1:12:03 gives "1_12_3" and 13:12:03 "13_12_3".
                String timestamp = "" + c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE) + "_" + c.get(Calendar.HOUR_OF_DAY) + "_" + c.get(Calendar.MINUTE) + "_" + c.get(Calendar.SECOND);
                file = new File(dir, "ScreenShot_" + timestamp + ".jpg");
                // Names have one-second resolution, so a second capture within the same second
                // finds the file existing and saves nothing.
                if (!file.exists()) {
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();

                        // From KitKat on, the single file is scanned; older versions get a
                        // media-mounted broadcast for the path instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(file.getPath())));
                        }

                        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_ScreenShot.class);
                        intent.putExtra("SSLink", file.getAbsolutePath());
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the voice call screen with the group picture and name, after the ad when one is
     * loaded. onActivityResult has no branch for request code 9, so the reply is ignored.
     */
    public void voiceCall(View view) {

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_VoiceCallNew.class);
                    intent.putExtra("bgImg", MsgUri);
                    intent.putExtra("name", MsgName);
                    startActivityForResult(intent, 9);

                }
            });
            interstitialAd.show();
        } else {
            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_VoiceCallNew.class);
            intent.putExtra("bgImg", MsgUri);
            intent.putExtra("name", MsgName);
            startActivityForResult(intent, 9);

        }

    }

    /**
     * Opens the video call screen with no extras, with the same ad gating and the same unhandled
     * request code 9.
     */
    public void onVideoCall(View view) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    startActivityForResult(new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_VideoCallNew.class), 9);

                }
            });
            interstitialAd.show();
        } else {
            startActivityForResult(new Intent(SANDALWOODSSOFTTECH_FakeChatGroupNew.this, SANDALWOODSSOFTTECH_VideoCallNew.class), 9);

        }

    }

    /**
     * Maps the colour key to a resource id and tints the eleven toolbar and input buttons with it.
     * Keys other than "c1" to "c15", including "c0", leave newColor as it was, which is R.color.c1
     * on a fresh activity. Bubbles pick up the colour only when they are next bound.
     */
    private void selectColor() {
        switch (selectedClr) {

            case "c1":
                newColor = R.color.c1;
                break;
            case "c2":
                newColor = R.color.c2;
                break;
            case "c3":
                newColor = R.color.c3;
                break;
            case "c4":
                newColor = R.color.c4;
                break;
            case "c5":
                newColor = R.color.c5;
                break;
            case "c6":
                newColor = R.color.c6;
                break;
            case "c7":
                newColor = R.color.c7;
                break;
            case "c8":
                newColor = R.color.c8;
                break;
            case "c9":
                newColor = R.color.c9;
                break;
            case "c10":
                newColor = R.color.c10;
                break;
            case "c11":
                newColor = R.color.c11;
                break;
            case "c12":
                newColor = R.color.c12;
                break;
            case "c13":
                newColor = R.color.c13;
                break;
            case "c14":
                newColor = R.color.c14;
                break;
            case "c15":
                newColor = R.color.c15;
                break;
            default:
                break;
        }

        moreBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);


        sendEmojis.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        sendLike.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        sendBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        galleryBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        micBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        ssBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        blckbtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        bkBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        voiceBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);
        videoBtn.setColorFilter(ContextCompat.getColor(this, newColor),
                PorterDuff.Mode.SRC_IN);

    }

    /**
     * Each branch requires its own request code and, except for 7, a matching result code. Within
     * a matching branch, data is read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both gallery launches reply with result code 3 and the GalleryPic extra. The request
        // code alone decides whether the picture becomes the group picture (3) or a pending
        // message picture (4).
        if (requestCode == 3 && resultCode == 3) {
            setPrifilePic(data.getStringExtra("GalleryPic"));
        }
        if (requestCode == 4 && resultCode == 3) {
            setMsgPic(data.getStringExtra("GalleryPic"));
        }
        if (requestCode == 5 && resultCode == 5) {

            Activeago = data.getStringExtra("Activeago");
            String newName = data.getStringExtra("GetName");
            selectedClr = data.getStringExtra("selectedClr");
            int ggPic = data.getIntExtra("ggpic", 0);
            int usrData = data.getIntExtra("usrdata", 0);
            // The settings flags ggpic and usrdata are applied whatever the status text, and only
            // the exact text "Active now" shows the online dot, as in onCreate. A null Activeago
            // would make the switch throw NullPointerException.
            switch (Activeago) {
                case "":
                    onlineDot.setVisibility(View.GONE);
                    break;
                case "Active now":
                    onlineDot.setVisibility(View.VISIBLE);
                    break;
                default:
                    onlineDot.setVisibility(View.GONE);
                    break;
            }
            // ggpic set to 1 means the settings screen changed the group picture in ChatTables, so
            // it is reloaded from there.
            if (ggPic == 1) {
                PrPicChange();
            }
            // usrdata set to 1 means member data changed. Both lists are cleared and rebuilt from
            // the database, members first, because received items copy member names and pictures
            // when they are built.
            if (usrData == 1) {

                mGroupUsersItems.clear();
                mRecyclerViewItems.clear();
                groupUsers();
                getData();
                mAdapter.notifyDataSetChanged();
            }

            // The new colour key is applied before the rows are rebound by notifyDataSetChanged
            // below, so sent bubbles and thumbs redraw in it.
            selectColor();
            SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);

            // The member list is cleared and reloaded from UTbl here in every case, so a new
            // member is listed too.
            mGroupUsersItems.clear();
            Cursor c = db.rawQuery("Select * from UTbl" + TblID, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                mGroupUsersItems.add(new SANDALWOODSSOFTTECH_GroupUsersList(c.getString(1), c.getString(2)));

                c.moveToNext();
            }
            c.close();

            // The name and status are always saved. The colour key is saved only when it is not
            // "c0", so "c0" keeps the stored colour.
            ContentValues cv = new ContentValues();
            cv.put("MsgName", newName);
            cv.put("ActiveAgo", Activeago);
            if (!selectedClr.equals("c0")) {
                cv.put("ChatColor", selectedClr);
            }
            db.update("ChatTables", cv, "TableID=" + TblID, null);
            db.close();
            MsgName = newName;
            Nametext.setText(MsgName);
            mAdapter.notifyDataSetChanged();

        }
        // Result code 55 carries only the change flags, with no name, status or colour. nudata set
        // to 1 reloads the member list without touching the messages.
        if (requestCode == 5 && resultCode == 55) {
            int nuData = data.getIntExtra("nudata", 0);
            int ggPic = data.getIntExtra("ggpic", 0);
            int usrData = data.getIntExtra("usrdata", 0);

            if (ggPic == 1) {
                PrPicChange();
            }
            if (usrData == 1) {

                mGroupUsersItems.clear();
                mRecyclerViewItems.clear();
                groupUsers();
                getData();
                mAdapter.notifyDataSetChanged();
            }
            if (nuData == 1) {
                mGroupUsersItems.clear();
                groupUsers();
            }

        }
        // A chosen date becomes a type 5 row with Uid -1, appended like a sent message. The
        // neighbour is also rebound, because its run shape may change.
        if (requestCode == 6 && resultCode == 6) {

            String date = data.getStringExtra("GetDate");
            SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            cv.put("Uid", -1);
            cv.put("SendMsgs", date);
            cv.put("MsgType", 5);
            db.insert("Tbl" + TblID, null, cv);
            db.close();
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgDate(date));
            mAdapter.notifyItemInserted(mRecyclerViewItems.size() - 1);
            mAdapter.notifyItemChanged(mRecyclerViewItems.size() - 2);
            recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);

        }

        // Runs for any result code after the settings page closes. Storage permission is checked
        // again and permText is hidden once it has been granted.
        if (requestCode == 7) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String p = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                if (checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                    permText.setVisibility(View.GONE);
                }
            }
        }

        // The emoji screen returns a drawable name in EmojiUrl. It is resolved to a resource id
        // for the preview and staged as picc 3, so Send stores type 6 and Receive stores type 7.
        if (requestCode == 8 && resultCode == 8) {

            pickedImgUri = data.getStringExtra("EmojiUrl");
            imgselectview.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load(getResources().getIdentifier(pickedImgUri, "drawable", getPackageName()))
                    .into(pickedImg);
            picc = 3;
            sendLike.setVisibility(View.INVISIBLE);
            sendBtn.setVisibility(View.VISIBLE);

        }

        // A missing Uid extra defaults to member index 0.
        if (requestCode == 10 && resultCode == 10) {
            Uid = data.getIntExtra("Uid", 0);
            receiveMsgBtn();
        }

        // The edited text comes back under the Uname key, together with the adapter position that
        // was sent out as iD.
        if (requestCode == 11 && resultCode == 11) {
            editMsg(data.getStringExtra("Uname"), data.getIntExtra("iD", 0));
        }

    }

    /**
     * Writes the edited text into the SendMsgs column of the row at this list position, then
     * replaces the list item so that it rebinds with the new text.
     */
    private void editMsg(String editedText, int position) {

        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        Cursor c = db.rawQuery("Select rowid from Tbl" + TblID, null);
        // Uses the same position-to-rowid mapping as deletion. position is the adapter position sent to
        // the edit screen, so it is only valid if no item was added or removed while that screen
        // was open.
        if (c.moveToPosition(position)) {
            String rowId = c.getString(c.getColumnIndex("rowid"));
            ContentValues cv = new ContentValues();
            cv.put("SendMsgs", editedText);
            db.update("Tbl" + TblID, cv, "rowid=?", new String[]{rowId});
            // Only text items are rebuilt, sent (1) or received (2), because those are the only
            // types whose menus show the edit entry. A received item keeps its sender index, name
            // and picture.
            switch (mRecyclerViewItems.get(position).getListItemType()) {
                case 1:
                    mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_SendGroupMsgs(editedText));
                    break;
                case 2:
                    SANDALWOODSSOFTTECH_ReceiveGroupMsgs oldMsg = (SANDALWOODSSOFTTECH_ReceiveGroupMsgs) mRecyclerViewItems.get(position);
                    mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_ReceiveGroupMsgs(oldMsg.getUid(), editedText, oldMsg.getUname(), oldMsg.getPicUri()));
                    break;

            }
            mAdapter.notifyItemChanged(position);
        }
        c.close();
        db.close();
    }

    /**
     * Fills a MemoryInfo from the system service. If the service is missing, it calls onTrimMemory
     * with TRIM_MEMORY_BACKGROUND and returns the unfilled object, whose lowMemory flag is false.
     */
    public ActivityManager.MemoryInfo getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        } else {
            onTrimMemory(TRIM_MEMORY_BACKGROUND);
        }
        return memoryInfo;
    }

    /**
     * Forwards a system low-memory call as the most severe trim level before the default handling.
     */
    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_COMPLETE);
        super.onLowMemory();
    }

    /**
     * Only the first permission result is examined. A denial for which the system will not show a
     * rationale again, as after "don't ask again", reveals permText, whose click opens the app
     * settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!showRationale) {
                    permText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Creates the single interstitial that every gated action checks. Each action replaces its
     * listener before showing it, so only the most recently set onAdClosed runs. The ad request
     * comes from ConsentSDK, using the unit id from the fullscreen_id string resource.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

}
