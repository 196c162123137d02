/*
 * Edits a group chat's settings: its name, a status text, a colour swatch, the group picture, and
 * the member rows stored in the SQLite table UTbl plus the TblID passed in. onCreate reads the
 * intent extras, loads every member not marked deleted from FakeChatDB.db into mGroupUsersItems
 * with the row ids in the parallel mUids list, and shows them through MyAdapter. Row taps store
 * the row in memberPosition and start a picture or rename screen. onActivityResult sends each
 * request code to the matching database write and list refresh, and raises a change flag. SaveBtn,
 * deleteUser and back finish the activity and return those flags to the caller as result extras.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_GroupChatSetting extends AppCompatActivity {

    /**
     * SaveBtn returns Activeago, which onRadioButtonClicked sets. selectedClr is the resource
     * entry name of the last tapped swatch, set by colorSelector, and stays c0 if none is tapped.
     */
    private String Activeago = "Active now", selectedClr = "c0";
    private EditText nameText;
    /**
     * nudata, ggpic and usrdata are set to 1 after a member is added, the group picture changes,
     * or a member is edited or deleted. onBackPressed returns a result only when at least one of
     * them is 1; deleting a member returns one at once.
     */
    private int nudata = 0, ggpic = 0, TblID, usrdata = 0;
    private TextView emptyText;
    /**
     * clrImg is the swatch that now shows the tick. It is null until the first tap. gPic shows the
     * group picture.
     */
    private ImageView gPic, clrImg = null;
    /**
     * Created and loading starts in onCreate through loadInterstitial. onBackPressed shows it only
     * once it reports loaded.
     */
    InterstitialAd interstitialAd;
    Button save;
    /**
     * Request code that checkPermission passes to requestPermissions.
     */
    public static final int REQUEST_PERMISSION = 1;
    private RecyclerView.Adapter mAdapter;
    /**
     * Every element added or set in this activity is a SANDALWOODSSOFTTECH_GroupUsersList and is
     * cast back to it on read. Index i matches index i of mUids.
     */
    public List<Object> mGroupUsersItems = new ArrayList<>();
    /** The UTbl Uid of each listed member, in list order. */
    private List<Integer> mUids = new ArrayList<>();
    /**
     * Adapter position of the member being acted on. Its database row is mUids.get(memberPosition).
     */
    public int memberPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_group_chat_setting);
        // save must be found before setlayout runs, because setlayout resizes it.
        save = findViewById(R.id.saveBtn);
        setlayout();
        loadInterstitial();

        nameText = findViewById(R.id.enterName);

        ImageView goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView headerText;
        headerText = findViewById(R.id.my_header_text);
        headerText.setText("Group Setting");
        gPic = findViewById(R.id.gPic);
        emptyText = findViewById(R.id.EmptyText);

        // With no extras, TblID keeps its default 0, so the query below reads UTbl0. With extras
        // but no TblID, it becomes 1.
        if( getIntent().getExtras() != null) {
            String EnterName = getIntent().getStringExtra("EnterName");
            TblID = getIntent().getIntExtra("TblID",1);
            String gPicStorage = getIntent().getStringExtra("gPic");
            nameText.setText(EnterName);
            Glide.with(this).load(gPicStorage).apply(RequestOptions.circleCropTransform()).into(gPic);
        }

        // When the system reports low memory, the activity calls its own onTrimMemory at the
        // highest level before it builds the list.
        MemoryInfo mi = getAvailableMemory();
        if (mi.lowMemory) {
            onTrimMemory(TRIM_MEMORY_COMPLETE);
        }

        RecyclerView mbRecView = findViewById(R.id.mbRecView);
        mbRecView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mbRecView.setLayoutManager(mLayoutManager);
        SQLiteDatabase myDatabase;
        // Each database use opens FakeChatDB.db in app-private mode and closes it before leaving,
        // so no connection is held between calls.
        myDatabase = this.openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        Cursor c = myDatabase.rawQuery("Select * from UTbl"+ TblID,null);
        // On an empty table isAfterLast is true straight away, so the loop does not run and the
        // list stays empty.
        c.moveToFirst();
        while(!c.isAfterLast()) {
            // Columns are read by index: 0 is kept as the row's Uid, 1 as the name and 2 as the
            // picture URI.
            String uname = c.getString(1);
            String picUri = c.getString(2);
            // A deleted member keeps its row (isDel 1) and is not listed.
            if (c.getInt(3) != 1) {
                mGroupUsersItems.add(new SANDALWOODSSOFTTECH_GroupUsersList(uname,picUri));
                mUids.add(c.getInt(0));
            }
            c.moveToNext();
        }

        c.close();
        myDatabase.close();

        // The empty label is shown only here. onActivityResult hides it again once a member is
        // added.
        if (mGroupUsersItems.size() < 1) { emptyText.setVisibility(View.VISIBLE);}
        mAdapter = new MyAdapter();

        mbRecView.setAdapter(mAdapter);
    }

    /**
     * Called from the layout. TblID is passed on, and request code 1 with result code 1 is matched
     * in onActivityResult to append the new member.
     */
    public void AddNewUser(View view) {
        Intent intent = new Intent(this, SANDALWOODSSOFTTECH_AddNewUser.class);
        intent.putExtra("TblID",TblID);
        startActivityForResult(intent,1);
    }

    // set user pic
    private void setUserPic(String icUri) {
        SQLiteDatabase myDatabase;
        myDatabase = this.openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("PicUri",icUri);
        myDatabase.update("UTbl"+ TblID, cv, "Uid="+mUids.get(memberPosition), null);
        myDatabase.close();

        mGroupUsersItems.set(memberPosition,new SANDALWOODSSOFTTECH_GroupUsersList(((SANDALWOODSSOFTTECH_GroupUsersList) mGroupUsersItems.get(memberPosition)).getUname(), icUri));
        mAdapter.notifyDataSetChanged();
        usrdata = 1;
    }

    // edit user name
    private void editUname(String uname) {
        SQLiteDatabase myDatabase;
        myDatabase = this.openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("Uname",uname);
        myDatabase.update("UTbl"+ TblID, cv, "Uid="+mUids.get(memberPosition), null);
        myDatabase.close();

        mGroupUsersItems.set(memberPosition,new SANDALWOODSSOFTTECH_GroupUsersList(uname,((SANDALWOODSSOFTTECH_GroupUsersList) mGroupUsersItems.get(memberPosition)).getPicUri()));
        mAdapter.notifyDataSetChanged();
        usrdata = 1;
    }

    // delete user
    private void deleteUser(String uname) {
        SQLiteDatabase myDatabase;
        myDatabase = this.openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("Uname",uname);
        // The row is kept and marked isDel, so the later members keep their positions and every
        // message its sender; the activity then finishes with the change flags, as back does.
        cv.put("isDel", 1);
        // The Uid goes in as a bound argument here, while setUserPic and editUname build the
        // clause as text.
        myDatabase.update("UTbl"+ TblID, cv, "Uid=?", new String[]{String.valueOf(mUids.get(memberPosition))});
        myDatabase.close();

        mGroupUsersItems.set(memberPosition,new SANDALWOODSSOFTTECH_GroupUsersList(uname,((SANDALWOODSSOFTTECH_GroupUsersList) mGroupUsersItems.get(memberPosition)).getPicUri()));
        mAdapter.notifyDataSetChanged();
        usrdata = 1;
        // Result code 55 carries all three flags. The caller gets this result even when no other
        // change was made first, because usrdata is already 1.
        setResult(55, new Intent().putExtra("nudata", nudata).putExtra("ggpic", ggpic).putExtra("usrdata", usrdata));
        finish();
        Toast.makeText(this,"deleted",Toast.LENGTH_SHORT).show();
    }

    // storage permission check
    public Boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        String [] perArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (checkSelfPermission(perArray[0]) == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            ActivityCompat.requestPermissions(this,perArray,REQUEST_PERMISSION);
            return false;
        }
    }

    // Radio button
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.RbActive:
                if (checked) {
                    Activeago = "Active now";
                }
                break;
            case R.id.RbNone:
                if (checked) {
                    Activeago = getString(R.string.active_2_hours_ago);
                }
                break;
        }
    }

    /**
     * An empty name shows a Toast and keeps the screen open. A name of only spaces is not empty
     * and is accepted. Otherwise result code 5 returns the name, status text, colour name and the
     * three change flags.
     */
    public void SaveBtn(View view) {
        Intent returnIntent = new Intent();
        if (nameText.getText().toString().isEmpty()) {
            Toast.makeText(this,"Please enter a name.",Toast.LENGTH_SHORT).show();
        } else {
            returnIntent.putExtra("Activeago",Activeago);
            returnIntent.putExtra("GetName",nameText.getText().toString());
            returnIntent.putExtra("selectedClr",selectedClr);
            returnIntent.putExtra("nudata",nudata);
            returnIntent.putExtra("ggpic",ggpic);
            returnIntent.putExtra("usrdata", usrdata);

            setResult(5,returnIntent);
            finish();
        }
    }

    /**
     * All swatches share this handler. The tapped view gets the tick, the previous swatch is
     * cleared unless it is the same view, and selectedClr becomes the entry name of the view's id,
     * so a view whose id name is c0 gives c0.
     */
    public void colorSelector(View view) {
        ImageView tappedSwatch;
        tappedSwatch = (ImageView) view;
        tappedSwatch.setImageResource(R.drawable.tick);

        if (clrImg != null && clrImg != view) {
            clrImg.setImageDrawable(null);
        }

        clrImg = tappedSwatch;
        selectedClr = getResources().getResourceEntryName(view.getId());
    }

    /**
     * Uses request code 4. The gallery answers with result code 3, the same code as for member
     * pictures, so onActivityResult tells the two apart by request code.
     */
    public void changeGroupPic(View view) {
        if (checkPermission()) {
            startActivityForResult(new Intent(this, SANDALWOODSSOFTTECH_Gallery.class), 4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == 1) {
            SQLiteDatabase myDatabase;
            myDatabase = this.openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
            Cursor c = myDatabase.rawQuery("Select * from UTbl"+ TblID,null);
            // moveToLast starts at the newest row, so the loop appends only the last row of the
            // table, taken as the member just added.
            c.moveToLast();
            while(!c.isAfterLast()) {
                String uname = c.getString(1);
                String picUri = c.getString(2);

                mGroupUsersItems.add(new SANDALWOODSSOFTTECH_GroupUsersList(uname,picUri));
                mUids.add(c.getInt(0));
                c.moveToNext();
            }

            c.close();
            myDatabase.close();
            // Hides the label that onCreate shows for an empty group.
            if (mGroupUsersItems.size() > 0) { emptyText.setVisibility(View.GONE);}
            mAdapter.notifyDataSetChanged();
            nudata = 1;
        }

        if(requestCode == 3 && resultCode == 3) {
            // Request 3 with result 3 is a member picture, written to row mUids.get(memberPosition).
            String icUri = data.getStringExtra("GalleryPic");
            setUserPic(icUri);
        }

        // The group picture is written to the MsgPic column of the ChatTables row whose TableID
        // equals TblID, not to UTbl.
        if (requestCode == 4 && resultCode == 3) {
            String groupPicUri = data.getStringExtra("GalleryPic");
            Glide.with(this).load(groupPicUri).apply(RequestOptions.circleCropTransform()).into(gPic);

            SQLiteDatabase myDatabase;
            myDatabase = this.openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            cv.put("MsgPic",groupPicUri);
            myDatabase.update("ChatTables", cv, "TableID="+ TblID, null);
            myDatabase.close();
            ggpic = 1;
        }

        // The rename screen returns the new name as Uname. editUname writes it to the member at
        // memberPosition.
        if(requestCode == 5 && resultCode == 5) {
            String Uname = data.getStringExtra("Uname");
            editUname(Uname);
        }
    }

    /**
     * Binds each item of mGroupUsersItems to a row with a name, a picture, a rename view and a
     * delete view. Each click handler stores the row's adapter position in memberPosition before
     * it acts. For the picture, this happens only once permission is granted.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sandalwoodssofttech_group_users_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
            // The cast holds because only SANDALWOODSSOFTTECH_GroupUsersList items are ever put
            // into the list.
            SANDALWOODSSOFTTECH_GroupUsersList member = (SANDALWOODSSOFTTECH_GroupUsersList) mGroupUsersItems.get(position);

            viewHolder.Uname.setText(member.getUname());
            Glide.with(SANDALWOODSSOFTTECH_GroupChatSetting.this).load(member.getPicUri()).apply(RequestOptions.circleCropTransform()).into(viewHolder.Upic);

            viewHolder.Upic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermission()) {
                        // getAdapterPosition is read when the click happens, not when the row is
                        // bound, so it follows any later changes to the list.
                        memberPosition = viewHolder.getAdapterPosition();
                        startActivityForResult(new Intent(SANDALWOODSSOFTTECH_GroupChatSetting.this, SANDALWOODSSOFTTECH_Gallery.class), 3);
                    }
                }
            });

            viewHolder.editUname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberPosition = viewHolder.getAdapterPosition();
                    Intent intent = new Intent(SANDALWOODSSOFTTECH_GroupChatSetting.this, SANDALWOODSSOFTTECH_EditUname.class);
                    // member is the item captured when this row was bound.
                    intent.putExtra("EnterName", member.getUname());
                    startActivityForResult(intent,5);
                }
            });

            viewHolder.delete_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String muname = member.getUname();
                    memberPosition = viewHolder.getAdapterPosition();
                    deleteUser(muname);
                }
            });
        }

        @Override
        public int getItemCount() { return mGroupUsersItems.size(); }
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView Uname;
            public ImageView Upic, editUname, delete_user;
            ViewHolder(View itemView) {
                super(itemView);
                Uname = itemView.findViewById(R.id.Uname);
                Upic = itemView.findViewById(R.id.Upic);
                editUname = itemView.findViewById(R.id.editUname);
                delete_user = itemView.findViewById(R.id.delete_user);
            }
        }
    }

    /**
     * Fills a MemoryInfo from the ActivityManager. If the service is null, it trims at background
     * level instead and returns the new object with default fields, so lowMemory is false.
     */
    private MemoryInfo getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }else {
            onTrimMemory(TRIM_MEMORY_BACKGROUND);
        }
        return mi;
    }

    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_COMPLETE);
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // Show the interstitial ad if it is ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (nudata == 1 || ggpic == 1 || usrdata == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("nudata",nudata);
                        intent.putExtra("ggpic",ggpic);
                        intent.putExtra("usrdata", usrdata);

                        setResult(55,intent);
                    }
                    finish();
                }
            });
            interstitialAd.show();
            return;
        } else {
            if (nudata == 1 || ggpic == 1 || usrdata == 1) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("nudata",nudata);
                returnIntent.putExtra("ggpic",ggpic);
                returnIntent.putExtra("usrdata", usrdata);

                setResult(55,returnIntent);
                finish();
            }
        }
        super.onBackPressed();
    }

    public void setlayout() {
        // Sizes the save button as a share of screen pixels: 635/1080 of the width and 152/1920 of
        // the height. A 1080 by 1920 screen gives 635 by 152 pixels; 720 by 1280 gives 423 by 101
        // after integer division. The margins are 20 pixels above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 635 / 1080,getResources().getDisplayMetrics().heightPixels * 152 / 1920);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 20, 0, 20);
        save.setLayoutParams(params);
    }

    // <----------------------------- Interstitial Ad --------------------------------->

    private void loadInterstitial() {
        // The ad unit id comes from the fullscreen_id string and the request from
        // ConsentSDK.getAdRequest. The load finishes later, so isLoaded can still be false when
        // back is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id)); // Custom AdId

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
