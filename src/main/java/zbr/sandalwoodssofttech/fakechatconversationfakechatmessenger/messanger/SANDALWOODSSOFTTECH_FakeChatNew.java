/*
 * Shows one stored chat as a scrolling list of message bubbles and lets the user add, edit, mark
 * as removed and delete entries. onCreate wires the header, the input bar and the popup menus,
 * then setData reads the chat's ChatTables row and every row of its own table Tbl<TblID> into
 * mRecyclerViewItems, which MyAdapter renders. Each message change is written to the database and
 * mirrored in the list with a matching adapter notification, and the code relies on list index n
 * matching the nth table row. Child screens start with request codes, and onActivityResult applies
 * what they return. The fields picc and pickedImgUri carry a pending picture or emoji choice from
 * the input bar to sendMsgBtn and receiveMsgBtn.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

/**
 * MyAdapter reads this activity's fields directly (the list, DpUri, MsgName, Activeago, newColor),
 * so a change to them shows only after the affected items are bound again.
 */
public class SANDALWOODSSOFTTECH_FakeChatNew extends AppCompatActivity {


    public RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    public EditText sendText;
    public ImageView onlineDot;
    public int adlimit = 2;
    /**
     * Only the status popup toggles this flag, and nothing stores it, so a reopened chat always
     * starts unblocked.
     */
    public boolean block = false;
    private TextView Nametext,permText;
    public TextView activeAgoTv;
    private ImageView ImgBtn, pickedImg;
    public ImageView sdot;
    public ImageView videoBtn, voiceBtn, sendLike, sendBtn;
    private ImageView sendEmojis, galleryBtn, bkBtn, blckbtn, ssBtn, micBtn;
    public ImageView moreBtn;
    public LinearLayout chatHideLayout, blockLayout;
    /**
     * The contact name read from ChatTables column 0. It is also shown in the info row and in the
     * text of received removed messages, so changing it needs a full rebind.
     */
    public String MsgName;
    /**
     * Holds a colour resource id, not a colour value, so every use passes it through
     * ContextCompat.getColor or getResources().getColor. selectColor replaces it, and a key it
     * does not know leaves the previous id in place, starting from c1.
     */
    public int newColor = R.color.c1;
    /**
     * Key of this chat's ChatTables row and the numeric suffix of its message table, so an id of 4
     * reads and writes Tbl4.
     */
    public int TblID;
    /**
     * The status text. An empty string hides the status line, "Active now" shows both online dots
     * with the localized string, and any other value is shown exactly as stored.
     */
    public String Activeago;
    /**
     * Avatar source passed to Glide for the header, the info row and the small avatars next to
     * bubbles.
     */
    public String DpUri;
    /**
     * Backing list for MyAdapter. After setData, item 0 is the info row, and each later item
     * stands for one row of Tbl<TblID> in query order.
     */
    public List<MsgType> mRecyclerViewItems = new ArrayList<>();
    private ConstraintLayout imgselectview;
    /**
     * Used by setEmoji for the like and non-resource emoji. Caching is off in both layers, so each
     * bind loads again, and a failed load shows the big thumb drawable.
     */
    public RequestOptions options = new RequestOptions().error(R.drawable.new_big_thumb)
                 .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .priority(Priority.HIGH);
    /**
     * What the next send or receive stores: 0 typed text, 1 the picked picture in pickedImgUri, 3
     * the emoji or like name in pickedImgUri. For 1 and 3 the value itself goes into the PicMsgs
     * column.
     */
    public int picc = 0;
    /**
     * Path of the picked gallery picture, or a drawable name for an emoji or like. It is read only
     * when picc is 1 or 3.
     */
    public String pickedImgUri = "";
    /**
     * onCreate replaces this with a rounded-corner transform. The picture preview and the picture
     * bubbles load through it.
     */
    public RequestOptions requestOptions = new RequestOptions();

    /**
     * Colour key from ChatTables or the settings screen. The default "c0" matches no case in
     * selectColor, so newColor stays as it is.
     */
    private String selectedClr = "c0";

    /**
     * Looks up every view, starts the storage permission request if needed, then attaches the
     * listeners. setData runs last, so the header and list fill only after all handlers are in
     * place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_fake_chat_new);

        recyclerView = findViewById(R.id.FakeChatRecyclerView);
        sendText = findViewById(R.id.sendText);
        pickedImg = findViewById(R.id.pickedImg);
        sendBtn = findViewById(R.id.sendBtn);
        sendLike = findViewById(R.id.sendLike);
        ssBtn = findViewById(R.id.cameraBtn);
        moreBtn = findViewById(R.id.plusBtn);
        Nametext = findViewById(R.id.NameTxt);
        activeAgoTv = findViewById(R.id.activeAgo);
        ImgBtn = findViewById(R.id.myImg);
        sdot = findViewById(R.id.sdot);
        sendEmojis = findViewById(R.id.sendEmojiBtn);
        blckbtn = findViewById(R.id.BlockBtn);
        blockLayout = findViewById(R.id.blocklyout);
        imgselectview = findViewById(R.id.imgselectview);
        chatHideLayout = findViewById(R.id.chatHideLayout);
        galleryBtn = findViewById(R.id.galleryBtn);
        micBtn = findViewById(R.id.micBtn);
        bkBtn = findViewById(R.id.button);
        voiceBtn = findViewById(R.id.voiceCall);
        videoBtn = findViewById(R.id.videoCall);
        onlineDot = findViewById(R.id.onlineDot);
        permText = findViewById(R.id.permText);


        // Called for its side effect. On API 23 and up it starts the storage permission request
        // when access is missing. The result is ignored here, and the gallery, profile picture and
        // screenshot actions check again before they run.
        checkPermission();

        // A corner radius of 50 pixels for the picture preview and picture bubbles. The adapter
        // applies the same options object, so changing it here changes both.
        requestOptions = requestOptions.transform(new RoundedCorners(50));
        // Keeps the list anchored when its height changes, so the item last fully in view stays in
        // view after the resize.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Falls back to position 0 if no layout manager is set. The cast below holds
                // because setData always installs a LinearLayoutManager.
                int position = 0;

                if (recyclerView.getLayoutManager() != null)
                    position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                // Only a change of the bottom edge triggers the scroll. A layout pass that leaves
                // the height alone does not move the list.
                if (bottom != oldBottom) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        // Opens the system details page for this app with request 7. onActivityResult then reads
        // the permission state again and hides this text once storage access is granted.
        permText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String packageName = getPackageName();

                startActivityForResult(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + packageName)), 7);


            }
        });

        // Tapping the name opens the same status popup as the avatar and the status line.
        Nametext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activeAgoTv.performClick();
            }
        });






        // Switches the input bar between its idle look and its typing look as the text empties or
        // fills.
        sendText.addTextChangedListener(new TextWatcher() {

            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                // Empty text restores the short hint, the side buttons and the idle more icon.
                if (s.length() == 0) {

                    chatHideLayout.setVisibility(View.VISIBLE);
                    sendText.setHint("Aa");
                    moreBtn.setImageResource(R.drawable.ic_new_more);
                    // While a gallery picture is pending (picc 1) the send button stays, so the
                    // picture can still be sent without any text.
                    if (picc != 1) {

                        sendLike.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.INVISIBLE);

                    }


                } else {
                    // Any text hides the side buttons and shows send instead of like.
                    chatHideLayout.setVisibility(View.GONE);

                    sendLike.setVisibility(View.INVISIBLE);
                    sendBtn.setVisibility(View.VISIBLE);
                    moreBtn.setImageResource(R.drawable.ic_new_more_back);
                    // Typing clears picc, so the next send or receive stores the typed text rather
                    // than a picked picture or emoji.
                    picc = 0;

                }

            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A tap on the empty field shows the longer hint and hides the side buttons for a short
        // time.
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sendText.getText().toString().equals("")) {

                    sendText.setHint("Type a message...");
                    chatHideLayout.setVisibility(View.GONE);
                    moreBtn.setImageResource(R.drawable.ic_new_more_back);
                    // The Handler posts to the main thread. After 3000 ms the idle look returns,
                    // but only if the field is still empty, so text typed in the meantime keeps
                    // the typing look.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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

        // Appends a fixed character sequence to the end of the input. The text watcher then sees
        // non-empty text and switches to send mode.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendText.append("\uD83D\uDE0A");

            }
        });


        // Takes a screenshot of the whole window. Memory is checked first because the capture
        // makes a full-screen bitmap.
        ssBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no activity service is available, getAvailableMemory returns an unfilled
                // MemoryInfo whose lowMemory is false by default, so no trim happens here.
                ActivityManager.MemoryInfo mi = getAvailableMemory();
                if (mi.lowMemory) {
                    onTrimMemory(TRIM_MEMORY_COMPLETE);
                }
                getScreenShot(getWindow().getDecorView());

            }



        });


        // The like is stored as an emoji with the marker name "new_big_thumb". performClick only
        // opens the send/receive popup, so nothing is stored until a side is picked, and
        // dismissing the popup leaves picc at 3.
        sendLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickedImgUri = "new_big_thumb";
                picc = 3;
                sendBtn.performClick();

            }
        });

        // The status popup holds block or unblock, add date, chat settings and profile picture.
        // Entries are matched by their title text, so the string resources must equal the menu
        // titles.
        activeAgoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.block_menu, popupMenu.getMenu());

                // The first entry is retitled while blocked. The click check below accepts either
                // title and lets the block flag pick the direction.
                if (block) {

                    popupMenu.getMenu().getItem(0).setTitle(getString(R.string.unblock));

                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getTitle().equals(getString(R.string.block)) || item.getTitle().equals(getString(R.string.unblock))) {

                            // Unblocking restores the call buttons and then rebuilds the status
                            // line from Activeago with the same three-way rule as setData.
                            if (block) {

                                blockLayout.setVisibility(View.INVISIBLE);
                                voiceBtn.setVisibility(View.VISIBLE);
                                videoBtn.setVisibility(View.VISIBLE);
                                activeAgoTv.setVisibility(View.VISIBLE);


                                block = false;
                                // For example, a stored "Active 5m ago" hides both dots and shows
                                // that text, while an empty value hides the status line entirely.
                                switch (Activeago) {

                                    case "":

                                        sdot.setVisibility(View.INVISIBLE);
                                        onlineDot.setVisibility(View.GONE);
                                        activeAgoTv.setVisibility(View.GONE);

                                        break;

                                    case "Active now":

                                        sdot.setVisibility(View.VISIBLE);
                                        onlineDot.setVisibility(View.VISIBLE);
                                        activeAgoTv.setText(getString(R.string.active_now));

                                        break;

                                    default:

                                        sdot.setVisibility(View.INVISIBLE);
                                        onlineDot.setVisibility(View.GONE);
                                        activeAgoTv.setText(Activeago);

                                        break;
                                }


                            } else {

                                // Blocking shows the block bar and hides the call buttons, both
                                // dots and the status line until the chat is unblocked.
                                blockLayout.setVisibility(View.VISIBLE);
                                voiceBtn.setVisibility(View.INVISIBLE);
                                videoBtn.setVisibility(View.INVISIBLE);
                                sdot.setVisibility(View.INVISIBLE);
                                onlineDot.setVisibility(View.INVISIBLE);
                                activeAgoTv.setVisibility(View.GONE);
                                block = true;

                            }

                        } else if (item.getTitle().equals(getString(R.string.add_date_time))) {


                            // Request 6 returns a date text that onActivityResult stores as a date
                            // row.
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_DateActivity.class);
                            startActivityForResult(intent, 6);


                        } else if (item.getTitle().equals(getString(R.string.chat_settings))) {

                            // The current name goes to the settings screen as "EnterName". Request
                            // 5 brings back the name, status and colour.
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_NameSet.class);
                            intent.putExtra("EnterName", MsgName);
                            startActivityForResult(intent, 5);

                        }else if (item.getTitle().equals(getString(R.string.set_profile_picture))){
                            // Opens the gallery only when storage access is already granted.
                            // Otherwise the permission request starts and the user has to choose
                            // the entry again.
                            if(checkPermission()) {
                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_Gallery.class);
                            startActivityForResult(intent, 3);

                            }

                        }

                        return true;
                    }
                });

                popupMenu.show();

            }
        });



        // The avatar also opens the status popup.
        ImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activeAgoTv.performClick();

            }
        });

        // Request 4 picks a picture for the next message. Its result goes to setMsgPic, not to the
        // avatar.
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkPermission()) {
                    Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_Gallery.class);
                    startActivityForResult(intent, 4);

                }

            }
        });

        // Request 8 returns a drawable name that becomes a pending emoji (picc 3).
        sendEmojis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_AddEmojis.class);
                startActivityForResult(intent, 8);

            }
        });

        // Every send asks whether it goes out as sent or received, and the answer picks sendMsgBtn
        // or receiveMsgBtn.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.send_receive_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Local time in a sortable text form with 24-hour fields, written to the
                        // chat's LastMsgDate.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String dateString = sdf.format(new Date());


                        // The chat's last-message time is updated before the branch below, so any
                        // entry picked in this menu touches it.
                        SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

                        ContentValues values = new ContentValues();
                        values.put("LastMsgDate", dateString);
                        mydb.update("ChatTables", values, "TableID=?", new String[]{String.valueOf(TblID)});
                        mydb.close();

                        // The title decides which side the new entry lands on. Both methods read
                        // the same picc and pickedImgUri state.
                        if (item.getTitle().equals(getString(R.string.send))) {

                            sendMsgBtn();

                        } else if (item.getTitle().equals(getString(R.string.receive))) {

                            receiveMsgBtn();

                        }

                        return true;
                    }
                });

                popupMenu.show();

            }
        });


        setData();

    }

    /**
     * Fills the header from ChatTables and the list from Tbl<TblID>, then attaches the adapter. It
     * must run before anything that reads mAdapter or the loaded fields.
     */
    private void setData() {

        // Item changes never resize the RecyclerView itself, which is the case
        // setHasFixedSize(true) states.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Without extras nothing is read, so the adapter starts with an empty list and the header
        // fields stay unset.
        if (getIntent().getExtras() != null) {

            // A missing "TableId" extra falls back to chat 1.
            TblID = getIntent().getIntExtra("TableId", 1);

            SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);
            // Select * returns columns in table order, so the indexes 0, 2, 3 and 5 below depend
            // on ChatTables keeping the name, picture, status and colour columns in those places.
            Cursor cursor = mydb.rawQuery("Select * from ChatTables where TableID = ?", new String[]{String.valueOf(TblID)});

            if (cursor.moveToFirst()) {

                MsgName = cursor.getString(0);
                DpUri = cursor.getString(2);
                Activeago = cursor.getString(3);
                selectedClr = cursor.getString(5);

            }
            cursor.close();

            // Runs before the header is drawn, so the icons are tinted with the chat's stored
            // colour on first show.
            selectColor();


            Glide.with(getApplicationContext())
                    .load(DpUri)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ImgBtn);

            Nametext.setText(MsgName);


            // Same three-way status rule as the unblock path and request 5: empty hides, "Active
            // now" shows the dots, anything else is shown as text.
            switch (Activeago) {

                case "":

                    sdot.setVisibility(View.INVISIBLE);
                    onlineDot.setVisibility(View.GONE);
                    activeAgoTv.setVisibility(View.GONE);

                    break;

                case "Active now":

                    sdot.setVisibility(View.VISIBLE);
                    onlineDot.setVisibility(View.VISIBLE);
                    activeAgoTv.setText(getString(R.string.active_now));

                    break;

                default:

                    sdot.setVisibility(View.INVISIBLE);
                    onlineDot.setVisibility(View.GONE);
                    activeAgoTv.setText(Activeago);

                    break;
            }

            // A new chat gets its message table here. SendMsgs holds sent text or paths, RecvMsgs
            // received ones, and PicMsgs the kind code.
            mydb.execSQL("CREATE TABLE IF NOT EXISTS Tbl" + TblID + "(SendMsgs String,RecvMsgs String,PicMsgs INT);");

            // The first row must be the info row with code 7, which keeps item 0 of the list and
            // row 0 of the table paired.
            Cursor cursor1 = mydb.rawQuery("Select * from Tbl" + TblID + " limit 1", null);
            cursor1.moveToFirst();
            // An empty table gets the info row inserted with the two default texts, and the list
            // gets the matching item.
            if (cursor1.isAfterLast()) {

                mydb.execSQL("INSERT INTO Tbl" + TblID + " (SendMsgs, RecvMsgs, PicMsgs) VALUES('You''re friends on Facebook','Lives in UK',7);");
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgsInfo("You're friends on Facebook", "Lives in UK"));

            } else {

                // A first row with code 7 is reused as is, otherwise row 1 is overwritten with the
                // default info values so the pairing holds.
                if (cursor1.getInt(2) == 7) {

                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgsInfo(cursor1.getString(0), cursor1.getString(1)));

                } else {

                    ContentValues values = new ContentValues();
                    values.put("SendMsgs", "You're friends on Facebook");
                    values.put("RecvMsgs", "Lives in UK");
                    values.put("PicMsgs", 7);
                    mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{String.valueOf(1)});

                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgsInfo("You're friends on Facebook", "Lives in UK"));


                }

            }
            cursor1.close();


            // Turns each row into one item, choosing the side by which column is set and the kind
            // by PicMsgs. For example ("hi", null, 0) becomes a sent text and (null, "yo", 6) a
            // received emoji-only text.
            Cursor cursor2 = mydb.rawQuery("Select * from Tbl" + TblID, null);
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {

                // Only the sent side has a date branch (code 2). The info row (code 7) matches no
                // branch here, so it is not added twice.
                if (cursor2.getString(0) != null) {

                    if (cursor2.getInt(2) == 0) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgs(cursor2.getString(0)));

                    } else if (cursor2.getInt(2) == 1) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgsPic(cursor2.getString(0)));

                    }else if (cursor2.getInt(2) == 2) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgDate(cursor2.getString(0)));

                    }else if (cursor2.getInt(2) == 3) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgsEmoji(cursor2.getString(0)));

                    }else if (cursor2.getInt(2) == 4) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendVoiceMsgs(cursor2.getString(0)));

                    }else if (cursor2.getInt(2) == 5) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendDelMsgs());

                    }else if (cursor2.getInt(2) == 6) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgsSmiles(cursor2.getString(0)));

                    }

                } else if (cursor2.getString(1) != null) {

                    // A row with both columns null, or a received row with code 2 or 7, adds no
                    // item.
                    if (cursor2.getInt(2) == 0) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgs(cursor2.getString(1)));

                    } else if (cursor2.getInt(2) == 1) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgsPic(cursor2.getString(1)));

                    }else if (cursor2.getInt(2) == 3) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgsEmoji(cursor2.getString(1)));

                    }else if (cursor2.getInt(2) == 4) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveVoiceMsgs(cursor2.getString(1)));

                    }else if (cursor2.getInt(2) == 5) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveDelMsgs());

                    }else if (cursor2.getInt(2) == 6) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgsSmiles(cursor2.getString(1)));

                    }

                }

                cursor2.moveToNext();
            }
            cursor2.close();
            mydb.close();

        }

        // The adapter reads mRecyclerViewItems directly, and the list opens scrolled to its newest
        // entry.
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);

    }

    /**
     * String.matches needs the whole text to match the repeated pattern. A true result makes the
     * send and receive paths store the text with code 6, shown by the Smiles view types.
     */
    private boolean isEmoji(String message) {
        return message.matches("(?:[\ud83c\udf00-\ud83d\uddff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udd70]\ufe0f?| ?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)+");
    }

    /**
     * Updates the header at once, saves the new source in the chat's MsgPic column, and rebinds
     * every item so the info row and bubble avatars load the new DpUri.
     */
    private void setPrifilePic(String selectedPic) {

        Glide.with(getApplicationContext()).load(selectedPic).apply(RequestOptions.circleCropTransform()).into(ImgBtn);
        DpUri = selectedPic;

        SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);
        ContentValues values = new ContentValues();
        values.put("MsgPic", selectedPic);

        // TblID is an int, so the condition is just the table key.
        mydb.update("ChatTables", values, "TableID=" + TblID, null);
        mydb.close();

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the picked picture in the preview and makes it the pending content for the next send
     * or receive.
     */
    private void setMsgPic(String sendedPic) {

        pickedImgUri = sendedPic;
        imgselectview.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext())
                .load(sendedPic)
                .apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(pickedImg);
        // picc 1 also keeps the send button shown when the text field is emptied, through the
        // check in the text watcher.
        picc = 1;
        sendLike.setVisibility(View.INVISIBLE);
        sendBtn.setVisibility(View.VISIBLE);


    }

    /**
     * Public and taking a View, the form a layout onClick attribute calls. The shown code never
     * calls it directly.
     */
    public void bkBtn(View view) {

        finish();

    }

    /**
     * Stores the pending input as a sent entry, appends the matching item, then resets the input
     * bar. For typed text "hello", which isEmoji rejects, the new row is ("hello", null, 0).
     */
    public void sendMsgBtn() {

        SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

        // picc picks the content: 0 typed text, 1 pickedImgUri as a picture, 3 pickedImgUri as an
        // emoji or like. Any other value stores nothing, but the notifications below still run.
        if (picc == 0) {

            if(isEmoji(sendText.getText().toString())) {

                // sqlEscapeString wraps the text in single quotes and doubles any quote inside, so
                // it's becomes 'it''s' in the statement.
                mydb.execSQL("INSERT INTO Tbl" + TblID + " (SendMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(sendText.getText().toString()) + ",6);");
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgsSmiles(sendText.getText().toString()));


            }else {

                // picc is 0 here, so a plain text row gets kind code 0.
                mydb.execSQL("INSERT INTO Tbl" + TblID + " (SendMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(sendText.getText().toString()) + "," + picc + ");");
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgs(sendText.getText().toString()));


            }
        }else if (picc == 1) {


            // The picture path is stored in SendMsgs with code 1, which setData turns back into a
            // picture item.
            mydb.execSQL("INSERT INTO Tbl" + TblID + " (SendMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(pickedImgUri) + "," + picc + ");");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgsPic(pickedImgUri));


        }else if (picc == 3) {

            // The emoji or like name is stored with code 3. setEmoji later tells resource emoji
            // from the like by that name.
            mydb.execSQL("INSERT INTO Tbl" + TblID + " (SendMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(pickedImgUri) + "," + picc + ");");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendMsgsEmoji(pickedImgUri));

        }

        mydb.close();

        // The insert is announced first. The previous last item is then rebound, so its bubble
        // shape and avatar follow the new neighbour: with 10 items after the add, index 9 is
        // inserted and index 8 refreshed.
        mAdapter.notifyItemInserted(mRecyclerViewItems.size() - 1);
        mAdapter.notifyItemChanged(mRecyclerViewItems.size() - 2);
        recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);
        // Clearing the text fires the watcher. picc and the buttons are then reset here as well,
        // because the watcher leaves send shown while a picture is pending.
        sendText.setText("");
        picc = 0;

        imgselectview.setVisibility(View.GONE);
        sendLike.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.INVISIBLE);

    }


    /**
     * Mirrors sendMsgBtn but writes RecvMsgs and adds received items. The kind codes, the two
     * notifications and the input reset are the same.
     */
    public void receiveMsgBtn() {

        SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

        if (picc == 0) {

            if(isEmoji(sendText.getText().toString())) {

                // Emoji-only text is stored with code 6 in RecvMsgs. setData rebuilds it as a
                // received Smiles item because SendMsgs is null.
                mydb.execSQL("INSERT INTO Tbl" + TblID + " (RecvMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(sendText.getText().toString()) + ",6);");
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgsSmiles(sendText.getText().toString()));

            }else {

                mydb.execSQL("INSERT INTO Tbl" + TblID + " (RecvMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(sendText.getText().toString()) + "," + picc + ");");
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgs(sendText.getText().toString()));

            }

        }else if (picc == 1) {

            // The picture path goes in RecvMsgs with code 1, which gives a received picture item
            // on reload.
            mydb.execSQL("INSERT INTO Tbl" + TblID + " (RecvMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(pickedImgUri) + "," + picc + ");");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgsPic(pickedImgUri));

        }else if (picc == 3) {

            mydb.execSQL("INSERT INTO Tbl" + TblID + " (RecvMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(pickedImgUri) + "," + picc + ");");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveMsgsEmoji(pickedImgUri));

        }

        mydb.close();

        // The previous last item is refreshed for the same reason as in sendMsgBtn: its shape and
        // avatar depend on the item after it.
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
     * Reads the activity's list without copying it, so every change to mRecyclerViewItems must be
     * followed by a matching notify call.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * The view type comes from the item's list type and must be one of the cases handled by
         * onCreateViewHolder and onBindViewHolder.
         */
        @Override
        public int getItemViewType(final int position) {
            return mRecyclerViewItems.get(position).getListItemType();
        }

        /**
         * The grouping key, separate from the view type. Neighbouring items with equal values
         * share a bubble run, which decides shapes, spacing and avatars.
         */
        public int getMsgType(final int position) {
            return mRecyclerViewItems.get(position).getMsgType();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                             final int viewType) {
            // Each view type gets its own layout, and an unknown type falls back to the sent text
            // layout. ViewHolder looks up only the views that layout has.
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewHolder viewHolder;

            switch (viewType) {
                case 1:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_send, parent, false), viewType);

                    break;

                case 2:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_recieved, parent, false), viewType);

                    break;

                case 3:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_pic_send_new, parent, false), viewType);

                    break;


                case 4:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_pic_rec_new, parent, false), viewType);

                    break;

                case 5:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_date, parent, false), viewType);

                    break;


                case 6:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_emoji_send_new, parent, false), viewType);

                    break;

                case 7:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_emoji_rec_new, parent, false), viewType);

                    break;


                case 8:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_info, parent, false), viewType);

                    break;

                case MsgType.Type_Voice_send:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_voice_send_new, parent, false), viewType);

                    break;

                case MsgType.Type_Voice_rec:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_voice_recieved_new, parent, false), viewType);

                    break;

                case MsgType.Type_Del_send:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_send_del, parent, false), viewType);

                    break;

                case MsgType.Type_Del_rec:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_recieved_del, parent, false), viewType);

                    break;

                case MsgType.Type_Smiles_send:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_send_smiles, parent, false), viewType);

                    break;

                case MsgType.Type_Smiles_rec:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_recieved_smiles, parent, false), viewType);

                    break;

                default:

                    viewHolder = new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_chat_list_send, parent, false), viewType);

                    break;
            }

            return viewHolder;
        }

        /**
         * Binds one item and restyles it from its neighbours' grouping keys. This is why inserts
         * and removals also refresh the item next to them.
         */
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            final int msgType = getMsgType(position);
            // A missing neighbour at either end of the list compares as 0.
            int msgTypeprev = 0;
            if (position > 0) {

                msgTypeprev = getMsgType(position - 1);

            }

            int msgTypenext = 0;
            if (position < mRecyclerViewItems.size() - 1) {

                msgTypenext = getMsgType(position + 1);

            }
            final int listItemType = getItemViewType(position);

            // Every case sets its own click listener on each bind, because holders are reused and
            // the listener has to capture the item now at this position.
            switch (listItemType) {

                case 1:

                    final SANDALWOODSSOFTTECH_SendMsgs sendMsgs = (SANDALWOODSSOFTTECH_SendMsgs) mRecyclerViewItems.get(position);

                    viewHolder.ListText.setText(sendMsgs.getSendMsgs());

                    // Tapping a sent text opens the full edit menu. Its handlers read the holder's
                    // current adapter position when clicked.
                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, sendMsgs.getSendMsgs());

                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });


                    // Picks the bubble shape from the run: for received, sent, sent, received, the
                    // first sent item gets double_up and the second double_down. An item between
                    // two of its own kind gets the middle shape, and an item alone gets single.
                    if (msgType == msgTypeprev || msgType == msgTypenext) {

                        if (msgType == msgTypeprev && msgType == msgTypenext) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape);

                        } else if (msgType != msgTypeprev) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_up);

                        } else {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_down);

                        }

                    } else {

                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_single);
                    }


                    // Spacing and avatar for a sent bubble. Only the last item of the whole list
                    // keeps its avatar.
                    setSendpadding(msgType, msgTypeprev, viewHolder);

                    // Only a GradientDrawable background is recoloured to the chat colour. Any
                    // other drawable type keeps the colours of its resource.
                    Drawable background = viewHolder.ListText.getBackground();
                    if (background instanceof GradientDrawable) {

                        ((GradientDrawable) background).setColor(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor));

                    }

                    break;


                case 2:
                    final SANDALWOODSSOFTTECH_ReceiveMsgs receiveMsgs = (SANDALWOODSSOFTTECH_ReceiveMsgs) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(receiveMsgs.getReceiveMsgs());

                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            // Received items hide menu entries 3 to 6 by index, so the order in
                            // the menu resource decides which entries remain.
                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, receiveMsgs.getReceiveMsgs());

                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });


                    if (msgType == msgTypeprev || msgType == msgTypenext) {

                        if (msgType == msgTypeprev && msgType == msgTypenext) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_rec);

                        } else if (msgType != msgTypeprev) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_up_rec);

                        } else {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_down_rec);

                        }

                    } else {

                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_single_rec);
                    }


                    // Received bubbles show the avatar at the end of each run, not only on the
                    // last item of the list.
                    setRecpadding(msgType, msgTypeprev, msgTypenext, viewHolder);
                    break;

                case 3:

                    final SANDALWOODSSOFTTECH_SendMsgsPic sendMsgsPic = (SANDALWOODSSOFTTECH_SendMsgsPic) mRecyclerViewItems.get(position);

                    // Picture bubbles use the rounded-corner options with caching off, so a file
                    // replaced under the same path shows when the item is bound again.
                    Glide.with(getApplicationContext())
                            .load(sendMsgsPic.getSendMsgPics())
                            .apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .into(viewHolder.MsgPic);

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.MsgPic);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // "editImg" is sent to the picker as "EnterName". The edited
                                    // value that comes back replaces the stored path.
                                    menuItemsClick(item, viewHolder, "editImg");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });

                    setSendpadding(msgType, msgTypeprev, viewHolder);
                    break;

                case 4:

                    final SANDALWOODSSOFTTECH_ReceiveMsgsPic receiveMsgsPic = (SANDALWOODSSOFTTECH_ReceiveMsgsPic) mRecyclerViewItems.get(position);

                    Glide.with(getApplicationContext())
                            .load(receiveMsgsPic.getReceiveMsgPics())
                            .apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .into(viewHolder.MsgPic);

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.MsgPic);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "editImg");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });

                    setRecpadding(msgType, msgTypeprev, msgTypenext, viewHolder);
                    break;

                case 5:

                    final SANDALWOODSSOFTTECH_MsgDate msgDate = (SANDALWOODSSOFTTECH_MsgDate) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(msgDate.getMsgDate());
                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            // Date items also hide entry 1. They have no avatar view, so they skip
                            // the padding and avatar helpers.
                            popupMenu.getMenu().getItem(1).setVisible(false);
                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, msgDate.getMsgDate());
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });
                    break;

                case 6:

                    final SANDALWOODSSOFTTECH_SendMsgsEmoji sendMsgsEmoji = (SANDALWOODSSOFTTECH_SendMsgsEmoji) mRecyclerViewItems.get(position);
                     // setEmoji picks the drawable, the tint and the camera badge from the stored
                     // name.
                     setEmoji(sendMsgsEmoji.getSendMsgEmoji(), viewHolder);

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.MsgPic);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "emoji");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });

                    setSendpadding(msgType, msgTypeprev, viewHolder);
                    break;

                case 7:

                    final SANDALWOODSSOFTTECH_ReceiveMsgsEmoji receiveMsgsEmoji = (SANDALWOODSSOFTTECH_ReceiveMsgsEmoji) mRecyclerViewItems.get(position);
                    setEmoji(receiveMsgsEmoji.getReceiveMsgEmoji(), viewHolder);

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.MsgPic);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "emoji");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });

                    setRecpadding(msgType, msgTypeprev, msgTypenext, viewHolder);
                    break;

                case 8:

                    final SANDALWOODSSOFTTECH_MsgsInfo msgsInfo = (SANDALWOODSSOFTTECH_MsgsInfo) mRecyclerViewItems.get(position);

                    // The info row shows the header avatar and name, so it changes whenever DpUri
                    // or MsgName change and is rebound.
                    Glide.with(getApplicationContext())
                            .load(DpUri)
                            .apply(RequestOptions.circleCropTransform())
                            .into(viewHolder.DpImgV);

                    viewHolder.ListText.setText(MsgName);
                    viewHolder.Info1.setText(msgsInfo.getMsgInfo1());
                    viewHolder.Info2.setText(msgsInfo.getMsgInfo2());

                    // Tapping the info row opens its editor with request 12, passing both texts
                    // and the chat key. The result is read back from the code-7 row.
                    viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_EditInfo.class);
                            intent.putExtra("Info1", msgsInfo.getMsgInfo1());
                            intent.putExtra("Info2", msgsInfo.getMsgInfo2());
                            intent.putExtra("iD", TblID);

                            startActivityForResult(intent, 12);

                        }
                    });

                    // Compared with the localized string, so the dot shows only when the stored
                    // status equals that text.
                    if (Activeago.equals(getString(R.string.active_now))) {

                        viewHolder.onlineImg.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder.onlineImg.setVisibility(View.GONE);
                    }

                    break;

                case MsgType.Type_Voice_send:

                    final SANDALWOODSSOFTTECH_SendVoiceMsgs sendVoiceMsgs = (SANDALWOODSSOFTTECH_SendVoiceMsgs) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(sendVoiceMsgs.getSendVoiceMsgs());

                    // The listener is on the voice background, while the popup is anchored to the
                    // time text.
                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(0).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });










                    setSendpadding(msgType, msgTypeprev, viewHolder);

                    // The time text, the background and the play icon take the chat colour.
                    // Received voice items keep their layout colours.
                    viewHolder.ListText.setTextColor(getResources().getColor(newColor));
                    viewHolder.MsgPic.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
                    viewHolder.onlineImg.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);


                    break;

                case MsgType.Type_Voice_rec:

                    final SANDALWOODSSOFTTECH_ReceiveVoiceMsgs receiveVoiceMsgs = (SANDALWOODSSOFTTECH_ReceiveVoiceMsgs) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(receiveVoiceMsgs.getReceiveVoiceMsgs());

                    viewHolder.MsgPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.MsgPic);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(0).setVisible(false);
                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });

                    setRecpadding(msgType, msgTypeprev, msgTypenext, viewHolder);
                    break;

                case MsgType.Type_Del_send:

                    // Removed items keep only entries from index 2 on. Their text comes from the
                    // layout, since the stored text is no longer shown.
                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(0).setVisible(false);
                            popupMenu.getMenu().getItem(1).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });


                    if (msgType == msgTypeprev || msgType == msgTypenext) {

                        if (msgType == msgTypeprev && msgType == msgTypenext) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_del);

                        } else if (msgType != msgTypeprev) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_up_del);

                        } else {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_down_del);

                        }

                    } else {

                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_single_del);
                    }


                    setSendpadding(msgType, msgTypeprev, viewHolder);
                    break;

                case MsgType.Type_Del_rec:

                    // Received removed items show the contact name with the removed-message
                    // string, so a rename needs a rebind.
                    viewHolder.ListText.setText(MsgName + " " + getString(R.string.removed_message));

                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(0).setVisible(false);
                            popupMenu.getMenu().getItem(1).setVisible(false);
                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });


                    if (msgType == msgTypeprev || msgType == msgTypenext) {

                        if (msgType == msgTypeprev && msgType == msgTypenext) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_rec_del);

                        } else if (msgType != msgTypeprev) {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_up_rec_del);

                        } else {

                            viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_double_down_rec_del);

                        }

                    } else {

                        viewHolder.ListText.setBackgroundResource(R.drawable.text_bg_shape_single_rec_del);
                    }


                    setRecpadding(msgType, msgTypeprev, msgTypenext, viewHolder);
                    break;

                case MsgType.Type_Smiles_send:

                    // Emoji-only text is shown as plain text in its own layout, without the bubble
                    // shape logic.
                    final SANDALWOODSSOFTTECH_SendMsgsSmiles sendMsgsSmiles = (SANDALWOODSSOFTTECH_SendMsgsSmiles) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(sendMsgsSmiles.getSendMsgsSmiles());

                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(0).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });





                    setSendpadding(msgType, msgTypeprev, viewHolder);
                    break;

                case MsgType.Type_Smiles_rec:

                    final SANDALWOODSSOFTTECH_ReceiveMsgsSmiles receiveMsgsSmiles = (SANDALWOODSSOFTTECH_ReceiveMsgsSmiles) mRecyclerViewItems.get(position);
                    viewHolder.ListText.setText(receiveMsgsSmiles.getReceiveMsgsSmiles());

                    viewHolder.ListText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PopupMenu popupMenu = new PopupMenu(SANDALWOODSSOFTTECH_FakeChatNew.this, viewHolder.ListText);
                            popupMenu.getMenuInflater().inflate(R.menu.edit_menu, popupMenu.getMenu());

                            popupMenu.getMenu().getItem(0).setVisible(false);
                            popupMenu.getMenu().getItem(3).setVisible(false);
                            popupMenu.getMenu().getItem(4).setVisible(false);
                            popupMenu.getMenu().getItem(5).setVisible(false);
                            popupMenu.getMenu().getItem(6).setVisible(false);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    menuItemsClick(item, viewHolder, "");
                                    return true;
                                }
                            });

                            popupMenu.show();

                        }
                    });








                    setRecpadding(msgType, msgTypeprev, msgTypenext, viewHolder);
                    break;



            }

        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }


        /**
         * A field is set only when the layout for the holder's view type has that view. Binding
         * code must touch only the fields of its own type, or it gets null.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView ListText;
            public ImageView MsgPic, DpImgV, onlineImg,emojiCam;
            public View layoutView;
            public TextView Info1;
            public TextView Info2;


            private ViewHolder(final View listItemView,
                               final int viewType) {
                super(listItemView);

                // The whole item view. The padding helpers and the info-row click use it.
                layoutView = listItemView;
                if (viewType == 1) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.sendMsgs);

                }
                if (viewType == 2) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.sendMsgs);

                }
                if (viewType == 3) {

                    MsgPic = listItemView.findViewById(R.id.SendPicImg);
                    DpImgV = listItemView.findViewById(R.id.PrPic);

                }
                if (viewType == 4) {

                    MsgPic = listItemView.findViewById(R.id.SendPicImg);
                    DpImgV = listItemView.findViewById(R.id.PrPic);

                }

                if (viewType == 5) {

                    ListText = listItemView.findViewById(R.id.dateTxt);
                }

                if (viewType == 6) {

                    MsgPic = listItemView.findViewById(R.id.SendPicImg);
                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    emojiCam = listItemView.findViewById(R.id.emojiCam);

                }

                if (viewType == 7) {

                    MsgPic = listItemView.findViewById(R.id.SendPicImg);
                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    emojiCam = listItemView.findViewById(R.id.emojiCam);

                }

                // In voice layouts ListText is the time label, MsgPic the background and onlineImg
                // the play icon, which is why the voice binding tints those three.
                if (viewType == MsgType.Type_Voice_send) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.timeID);
                    MsgPic = listItemView.findViewById(R.id.voiceBg);
                    onlineImg = listItemView.findViewById(R.id.playID2);

                }
                if (viewType == MsgType.Type_Voice_rec) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.timeID);
                    MsgPic = listItemView.findViewById(R.id.rVoiceBg);

                }

                if (viewType == MsgType.Type_Del_send) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.sendMsgs);

                }
                if (viewType == MsgType.Type_Del_rec) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.sendMsgs);

                }
                if (viewType == MsgType.Type_Smiles_send) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.sendMsgs);

                }
                if (viewType == MsgType.Type_Smiles_rec) {

                    DpImgV = listItemView.findViewById(R.id.PrPic);
                    ListText = listItemView.findViewById(R.id.sendMsgs);

                }

                if (viewType == 8) {

                    DpImgV = listItemView.findViewById(R.id.prPic);
                    onlineImg = listItemView.findViewById(R.id.onlineImg);
                    ListText = listItemView.findViewById(R.id.nameID);
                    Info1 = listItemView.findViewById(R.id.relationID);
                    Info2 = listItemView.findViewById(R.id.addressID);

                }


            }
        }

        /**
         * Names that start with "z" are drawable resources found with getIdentifier. The like
         * marker loads the thumb drawable, and other names go through the options request.
         */
        private void setEmoji(String emojiName, ViewHolder viewHolder) {


            // A resource emoji loses the tint so it keeps its own colours, and the camera badge is
            // shown.
            if (emojiName.startsWith("z")) {

                Glide.with(getApplicationContext())
                        .load(getResources().getIdentifier(emojiName, "drawable",getPackageName()))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).diskCacheStrategy(DiskCacheStrategy.NONE)
                               .skipMemoryCache(true))
                        .into(viewHolder.MsgPic);
                viewHolder.MsgPic.clearColorFilter();
                viewHolder.emojiCam.setVisibility(View.VISIBLE);


            }else if (emojiName.equals("new_big_thumb")) {

                // The like is tinted with the chat colour and has no badge, so a colour change
                // shows on the next bind.
                Glide.with(getApplicationContext())
                        .load(R.drawable.new_big_thumb)
                        .apply(options)
                        .into(viewHolder.MsgPic);
                viewHolder.MsgPic.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
                viewHolder.emojiCam.setVisibility(View.GONE);


            }else {

                // Any other name uses the options request with the chat tint and no badge.
                Glide.with(getApplicationContext())
                        .load("")
                        .apply(options)
                        .into(viewHolder.MsgPic);
                viewHolder.MsgPic.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
                viewHolder.emojiCam.setVisibility(View.GONE);


            }


        }

        /**
         * Entries are matched by their title text, so these string resources must equal the menu
         * titles. msgText goes to the editor as "EnterName". It holds the message text or a marker:
         * "editImg", "emoji" or "".
         */
        public void menuItemsClick(MenuItem item, ViewHolder viewHolder, String msgText) {

            if (item.getTitle().equals(getString(R.string.edit))) {

                Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_EditMsg.class);
                // Emoji view types 6 and 7 open the emoji picker, pictures 3 and 4 open the
                // gallery, and all others open the text editor. If checkPermission returns false
                // for a picture, nothing opens while the permission is asked.
                if (viewHolder.getItemViewType() == 6 || viewHolder.getItemViewType() == 7) {

                    intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_AddEmojis.class);

                }else if ((viewHolder.getItemViewType() == 3 || viewHolder.getItemViewType() == 4)) {

                    if(checkPermission()) {
                        intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_Gallery.class);

                    } else {
                        return;
                    }

                }

                else if ((viewHolder.getItemViewType() == 1 || viewHolder.getItemViewType() == 2)) {

                    intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_EditMsg.class);

                }
                intent.putExtra("EnterName", msgText);
                intent.putExtra("iD", viewHolder.getAdapterPosition());
                // Request 11 is handled in onActivityResult, which passes the returned "Uname" and
                // "iD" to editMsg.
                startActivityForResult(intent, 11);

            } else if (item.getTitle().equals(getString(R.string.remove_message))) {

                // Keeps the row and swaps only its kind for a removed placeholder. Delete drops
                // the row instead.
                setRemoveMsg(viewHolder.getAdapterPosition());

            } else if (item.getTitle().equals(getString(R.string.set_seen))) {

                // These four entries only swap the avatar image on this holder, and nothing is
                // stored. The next bind, for example after a new message, sets the avatar again
                // through setSendpadding or setRecpadding.
                Glide.with(getApplicationContext())
                        .load(DpUri)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.DpImgV);

            } else if (item.getTitle().equals(getString(R.string.set_received))) {

                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_new_notseen_circle)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.DpImgV);

            } else if (item.getTitle().equals(getString(R.string.not_received))) {

                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_new_notrecieved_circle)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.DpImgV);

            } else if (item.getTitle().equals(getString(R.string.not_send))) {

                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_new_notsend_circle)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.DpImgV);

            } else if (item.getTitle().equals(getString(R.string.delete))) {

                // Drops the item and its table row at the same position.
                deleteMsg(viewHolder.getAdapterPosition());

            }

        }

        /**
         * Adds 24 pixels of top space where a new run starts. The avatar is kept only on the
         * list's last item: with 10 items, the holder at position 9 loads DpUri and all other sent
         * holders clear it.
         */
        private void setSendpadding(int msgType, int msgTypeprev, ViewHolder viewHolder) {

            if (msgType != msgTypeprev) {

                viewHolder.layoutView.setPadding(0, 24, 0, 0);

            } else {

                viewHolder.layoutView.setPadding(0, 0, 0, 0);

            }

            // getAdapterPosition is read during the bind, so after an insert the old last item
            // loses its avatar only when it is rebound, which is why callers refresh size minus 2.
            if (viewHolder.getAdapterPosition() == mRecyclerViewItems.size() - 1) {

                Glide.with(getApplicationContext())
                        .load(DpUri)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.DpImgV);

            } else {

                viewHolder.DpImgV.setImageDrawable(null);

            }


        }

        /**
         * Spacing as in setSendpadding, but the avatar sits on the last item of each received run:
         * for received items at 3 and 4 followed by a sent one, 4 shows it and 3 clears it.
         */
        private void setRecpadding(int msgType, int msgTypeprev, int msgTypenext, ViewHolder viewHolder) {

            if (msgType != msgTypeprev) {

                viewHolder.layoutView.setPadding(0, 24, 0, 0);

            } else {

                viewHolder.layoutView.setPadding(0, 0, 0, 0);

            }


            if (msgType == msgTypenext) {

                viewHolder.DpImgV.setImageDrawable(null);

            } else {

                Glide.with(getApplicationContext())
                        .load(DpUri)
                        .apply(RequestOptions.circleCropTransform())
                        .into(viewHolder.DpImgV);

            }


        }

        /**
         * Removes from the list first, then deletes the table row found at the same position in
         * the unfiltered rowid query. That matches only while list index and row order stay
         * paired.
         */
        private void deleteMsg(int adapterPosition) {

            int listSize = mRecyclerViewItems.size();

            // A position not below the list size does nothing, so a stale tap on a removed item
            // touches neither list nor table.
            if (listSize > adapterPosition) {

                try {


                    mRecyclerViewItems.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);

                    SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

                    Cursor cursor = mydb.rawQuery("Select rowid from Tbl" + TblID, null);
                    // If the table has fewer rows than the position, only the list item is
                    // removed.
                    if (cursor.moveToPosition(adapterPosition)) {

                        String rowId = cursor.getString(cursor.getColumnIndex("rowid"));
                        mydb.delete("Tbl" + TblID, "rowid=?", new String[]{rowId});

                    }
                    cursor.close();

                    mydb.close();

                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }


        }

        /**
         * Sets the row's kind to 5 and keeps its text. On reload setData picks the sent or
         * received placeholder by which column is set. Items whose grouping key is neither send
         * nor receive stay unchanged, though they are still refreshed.
         */
        private void setRemoveMsg(int adapterPosition) {

            SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

            Cursor cursor = mydb.rawQuery("Select rowid from Tbl" + TblID, null);
            if (cursor.moveToPosition(adapterPosition)) {

                // The item's side decides the placeholder type, while the rowid comes from the
                // cursor at the same position.
                int msgType = mRecyclerViewItems.get(adapterPosition).getMsgType();

                String rowId = cursor.getString(cursor.getColumnIndex("rowid"));
                if (msgType == MsgType.Type_Send) {

                    ContentValues values = new ContentValues();
                    values.put("PicMsgs", 5);
                    mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                    mRecyclerViewItems.set(adapterPosition, new SANDALWOODSSOFTTECH_SendDelMsgs());

                }else if (msgType == MsgType.Type_Recieve) {

                    ContentValues values = new ContentValues();
                    values.put("PicMsgs", 5);
                    mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                    mRecyclerViewItems.set(adapterPosition, new SANDALWOODSSOFTTECH_ReceiveDelMsgs());

                }



                notifyItemChanged(adapterPosition);

            }
            cursor.close();

            mydb.close();

        }


    }

    /**
     * Drops the pending picture. pickedImgUri keeps its old value, but picc 0 means it is not read
     * on the next send.
     */
    public void pickedImgcancel(View view) {

        picc = 0;
        imgselectview.setVisibility(View.GONE);
        sendLike.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.INVISIBLE);

    }

    /**
     * On API 23 and up, missing storage access starts the request and returns false at once.
     * Callers do not wait for the answer, so the user must repeat the action after granting.
     */
    public Boolean checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Marshmallow+
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (checkSelfPermission(PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {

                // The answer arrives in onRequestPermissionsResult, which shows the settings link
                // when the system will not ask again.
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS,
                        1);

                return false;

            } else {

                return true;

            }


        } else { // Pre-Marshmallow
            return true;
        }
    }

    /**
     * Captures the window, saves it as a JPEG in a folder on external storage, tells the media
     * scanner, then opens the viewer with the file path. Nothing happens without storage
     * permission.
     */
    public void getScreenShot(View view) {

        if (checkPermission()) {

            View screenView = view.getRootView();
            // The bitmap is taken from the drawing cache before the cache is turned off again.
            screenView.setDrawingCacheEnabled(true);
            Bitmap screenBitmap = Bitmap.createBitmap(screenView.getDrawingCache());
            screenView.setDrawingCacheEnabled(false);

            String path = Environment.getExternalStorageDirectory().toString();

            File folder = new File(path + "/FakeChatScreenShots");

            // mkdirs fails when the folder already exists, so isDirectory accepts that case, and
            // any other failure skips the save.
            if (folder.mkdirs() || folder.isDirectory()) {

                // The timestamp parts are joined in year, month, day, hour, minute, second order.
                // Calendar months start at 0, hence the plus one.
                Calendar cal = Calendar.getInstance();
                // The name parts are unpadded, joined with "_", and the hour is the 24-hour field.
                // Hour 13, minute 12, second 3 gives "13_12_3".
                String timestamp = cal.get(Calendar.YEAR) + "_" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.HOUR_OF_DAY) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND);

                File newFile = new File(folder, "ScreenShot_" + timestamp + ".jpg");
                // Two captures in the same second make the same name. The second one is then
                // skipped rather than overwriting the first.
                if (!newFile.exists()) {

                    try {


                        final FileOutputStream fos = new FileOutputStream(newFile);
                        // JPEG at quality 90. The stream is flushed and closed before the scan
                        // request so the scanner reads the whole file.
                        screenBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();

                        // Newer systems scan the single file. Older ones get a mounted broadcast
                        // for the path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(newFile);
                            mediaScan.setData(contentUri);
                            sendBroadcast(mediaScan);

                        } else {

                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(newFile.getPath())));

                        }
                        // The viewer gets the absolute path as "SSLink". Any failure while writing
                        // skips it and only prints the stack trace.
                        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_ScreenShot.class);
                        intent.putExtra("SSLink", newFile.getAbsolutePath());
                        startActivity(intent);


                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            }


        }

    }


    /**
     * Passes the avatar and the name to the call screen. Request 9 has no branch in
     * onActivityResult, so its result is ignored.
     */
    public void voiceCall(View view) {

        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_VoiceCallNew.class);
        intent.putExtra("bgImg", DpUri);
        intent.putExtra("name", MsgName);
        startActivityForResult(intent, 9);

    }

    /**
     * Opens the video call screen with no extras. Its result is ignored like the voice call's.
     */
    public void onVideoCall(View view) {

        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_VideoCallNew.class);
        startActivityForResult(intent, 9);

    }

    /**
     * Request 10 returns a duration text and a side that onActivityResult stores as a voice entry.
     */
    public void micBtn(View view) {
        Intent intent = new Intent(SANDALWOODSSOFTTECH_FakeChatNew.this, SANDALWOODSSOFTTECH_VoiceActivity.class);

        startActivityForResult(intent, 10);

    }

    /**
     * Another entry point to the status popup, through performClick on the status line.
     */
    public void bClick(View view) {

        activeAgoTv.performClick();

    }

    /**
     * Maps the keys "c1" to "c15" to their colour resources and leaves newColor alone for anything
     * else. It then tints the header and input icons. Bubbles read newColor when bound, so they
     * change only on rebind.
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


        }





        // The eleven header and input icons take the colour through SRC_IN, which keeps each
        // icon's shape and replaces its colour.
        moreBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        sendEmojis.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        sendLike.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        sendBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        galleryBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        micBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        ssBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        blckbtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        bkBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        voiceBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);
        videoBtn.setColorFilter(ContextCompat.getColor(SANDALWOODSSOFTTECH_FakeChatNew.this, newColor), PorterDuff.Mode.SRC_IN);


    }

    /**
     * Each request code has its own block, and the blocks do not depend on each other. Apart from
     * request 7, each block reads extras from data, so the child screen must return data with its
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery answers with result code 3 for both uses, so the request code decides
        // whether the picture is the avatar (3) or a message picture (4).
        if (requestCode == 3 && resultCode == 3) {


            setPrifilePic(data.getStringExtra("GalleryPic"));

        }

        if (requestCode == 4 && resultCode == 3) {


            setMsgPic(data.getStringExtra("GalleryPic"));

        }


        // The settings screen returns the status, the name and a colour key, all applied to the
        // header and saved to ChatTables.
        if (requestCode == 5 && resultCode == 5) {

            Activeago = data.getStringExtra("Activeago");
            String newName = data.getStringExtra("GetName");
            selectedClr = data.getStringExtra("selectedClr");

            selectColor();

            SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            values.put("MsgName", newName);
            values.put("ActiveAgo", Activeago);

            // "c0" means no colour was chosen. The stored colour is left, and selectColor above
            // has already kept the current newColor.
            if (!selectedClr.equals("c0")) {

                values.put("ChatColor", selectedClr);

            }

            mydb.update("ChatTables", values, "TableID=" + TblID, null);
            mydb.close();


            MsgName = newName;
            Nametext.setText(MsgName);


            switch (Activeago) {

                case "":

                    sdot.setVisibility(View.INVISIBLE);
                    onlineDot.setVisibility(View.GONE);
                    activeAgoTv.setVisibility(View.GONE);

                    break;

                case "Active now":

                    sdot.setVisibility(View.VISIBLE);
                    onlineDot.setVisibility(View.VISIBLE);
                    activeAgoTv.setText(getString(R.string.active_now));

                    break;

                default:

                    sdot.setVisibility(View.INVISIBLE);
                    onlineDot.setVisibility(View.GONE);
                    activeAgoTv.setText(Activeago);

                    break;
            }


            // Rebinds everything, because the info row, the removed-message text and the bubble
            // colours depend on the name and colour just changed.
            mAdapter.notifyDataSetChanged();

        }

        // The chosen date is stored as a sent row with code 2, the code setData reads back as a
        // date item.
        if (requestCode == 6 && resultCode == 6) {

            String date = data.getStringExtra("GetDate");

            SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);
            mydb.execSQL("INSERT INTO Tbl" + TblID + " (SendMsgs, PicMsgs) VALUES(" + DatabaseUtils.sqlEscapeString(date) + ",2);");
            mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgDate(date));
            mydb.close();

            // As with messages, the previous last item is refreshed so its shape and avatar follow
            // the new neighbour.
            mAdapter.notifyItemInserted(mRecyclerViewItems.size() - 1);
            mAdapter.notifyItemChanged(mRecyclerViewItems.size() - 2);
            recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);
        }


        // The result code is not checked. What counts is whether storage access is granted now,
        // and the settings link is hidden once it is.
        if (requestCode == 7 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {

                permText.setVisibility(View.GONE);


            }


        }

        // The emoji screen returns a drawable name. It becomes the pending content with picc 3 and
        // shows in the preview until sent, received or cancelled.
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

        // Side 0 stores the duration in SendMsgs and any other value in RecvMsgs, both with code
        // 4, so setData rebuilds the matching voice item.
        if (requestCode == 10 && resultCode == 10) {

            String voiceTime = data.getStringExtra("VoiceTime");
            int voiceMsgType = data.getIntExtra("MsgType", 0);

            SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            if (voiceMsgType == 0) {

                values.put("SendMsgs", voiceTime);

            } else {

                values.put("RecvMsgs", voiceTime);
            }
            values.put("PicMsgs", 4);
            mydb.insert("Tbl" + TblID, null, values);
            mydb.close();

            if (voiceMsgType == 0) {

                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_SendVoiceMsgs(voiceTime));

            } else {
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_ReceiveVoiceMsgs(voiceTime));

            }

            mAdapter.notifyItemInserted(mRecyclerViewItems.size() - 1);
            mAdapter.notifyItemChanged(mRecyclerViewItems.size() - 2);
            recyclerView.scrollToPosition(mRecyclerViewItems.size() - 1);


        }


        // The edited value and the position that went out with request 11 come back together. A
        // missing "iD" falls back to 0, the info row.
        if (requestCode == 11 && resultCode == 11) {

            String editedText = data.getStringExtra("Uname");
            int position = data.getIntExtra("iD", 0);
            editMsg(editedText, position);

        }


        // Reads the code-7 row again and replaces item 0 with it, which keeps the info row in sync
        // with its editor.
        if (requestCode == 12 && resultCode == 12) {

            SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

            Cursor cursor2 = mydb.rawQuery("Select * from Tbl" + TblID + " where PicMsgs=? limit 1", new String[]{String.valueOf(7)});
            if (cursor2.moveToFirst()) {

                if (cursor2.getInt(2) == 7) {

                    mRecyclerViewItems.set(0, new SANDALWOODSSOFTTECH_MsgsInfo(cursor2.getString(0), cursor2.getString(1)));
                    mAdapter.notifyItemChanged(0);

                }
            }
            cursor2.close();


            // Reapplies the current colour to the icons. The list items themselves are not rebound
            // here.
            selectColor();

        }


    }

    /**
     * position is the adapter position that went to the editor as "iD" and came back; it must still
     * point at the same item when the result arrives. The new value goes to the column for that
     * side. Sent view types 1, 3, 5 and 6 write SendMsgs, and received types 2, 4 and 7 write
     * RecvMsgs. Any other view type changes nothing but is still notified.
     */
    private void editMsg(String editedText, int position) {

        SQLiteDatabase mydb = openOrCreateDatabase("FakeChatDB.db", Context.MODE_PRIVATE, null);

        // Uses the same unfiltered rowid order as deleteMsg and setRemoveMsg, so list position n
        // means the nth row returned.
        Cursor cursor2 = mydb.rawQuery("Select rowid from Tbl" + TblID, null);
        if (cursor2.moveToPosition(position)) {

            // Branches on the view type, not the grouping key, so the replacement item keeps the
            // same layout.
            int msgType = mRecyclerViewItems.get(position).getListItemType();

            String rowId = cursor2.getString(cursor2.getColumnIndex("rowid"));
            if (msgType == 1) {

                ContentValues values = new ContentValues();
                values.put("SendMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_SendMsgs(editedText));


            } else if (msgType == 2) {

                ContentValues values = new ContentValues();
                values.put("RecvMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_ReceiveMsgs(editedText));

            } else if (msgType == 3) {

                ContentValues values = new ContentValues();
                values.put("SendMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_SendMsgsPic(editedText));


            } else if (msgType == 4) {

                ContentValues values = new ContentValues();
                values.put("RecvMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_ReceiveMsgsPic(editedText));

            } else if (msgType == 5) {

                ContentValues values = new ContentValues();
                values.put("SendMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_MsgDate(editedText));

            } else if (msgType == 6) {

                ContentValues values = new ContentValues();
                values.put("SendMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_SendMsgsEmoji(editedText));


            } else if (msgType == 7) {

                ContentValues values = new ContentValues();
                values.put("RecvMsgs", editedText);
                mydb.update("Tbl" + TblID, values, "rowid=?", new String[]{rowId});

                mRecyclerViewItems.set(position, new SANDALWOODSSOFTTECH_ReceiveMsgsEmoji(editedText));

            }

            // Only this one item is rebound. Its neighbours keep their shapes, since the edit
            // changes no grouping key.
            mAdapter.notifyItemChanged(position);


        }

        cursor2.close();

        mydb.close();


    }

    /**
     * Fills a MemoryInfo from the activity service. Without the service it trims memory and
     * returns the unfilled object.
     */
    public ActivityManager.MemoryInfo getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        } else {
            onTrimMemory(TRIM_MEMORY_BACKGROUND);
        }
        return mi;
    }

    /**
     * Runs the strongest trim level on this activity before the default handling.
     */
    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_COMPLETE);
        super.onLowMemory();
    }

    /**
     * Empties the shared list so the adapter holds no items once the activity is gone.
     */
    @Override
    public void onDestroy() {

        mRecyclerViewItems.clear();
        super.onDestroy();
    }

    /**
     * Only the first result is checked. When it is denied and shouldShowRequestPermissionRationale
     * returns false, the settings link is shown as the remaining way to grant access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!shouldShowRequestPermissionRationale(permissions[0])) {

                permText.setVisibility(View.VISIBLE);

            }
        }
    }


}
