/*
 * Reads the one-to-one chats from ChatTables, newest LastMsgDate first, and probes each chat's Tbl
 * table so that only chats with at least one row are listed. Each row shows the picture, an online
 * dot and a status marker. A tap flips Status in the database, replaces that list item with a copy
 * carrying the new value, sets SANDALWOODSSOFTTECH_MainActivity.dataChange and redraws only that
 * row. The database is opened and closed separately for the initial load and for each tap.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

/**
 * Lists the one-to-one chats that hold messages. A tap switches the chat's ChatTables.Status
 * between "no" and "yes"; the home status strip shows every chat whose Status is not "no" as a
 * status tile.
 */
public class SANDALWOODSSOFTTECH_SetStatus extends AppCompatActivity {

    /**
     * Items stay in query order. A toggle replaces an item in place and never adds or removes one.
     */
    private List<SANDALWOODSSOFTTECH_MsgsListSetStatus> mRecyclerViewItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_set_status);

        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        // Creating ChatTables when it is missing keeps the query below from failing on first run.
        db.execSQL("CREATE TABLE IF NOT EXISTS ChatTables(MsgName String,TableID INT,MsgPic String,ActiveAgo String,isGroup INT,ChatColor String,LastMsgDate String,Status String,LastSeen String,unique(TableID));");
        // Column indexes used below: 0 MsgName, 1 MsgPic, 2 ActiveAgo, 3 Status, 4 TableID.
        // LastMsgDate is a String column, so DESC orders it as text.
        Cursor chats = db.rawQuery("Select MsgName,MsgPic,ActiveAgo,Status,TableID from ChatTables where isGroup=0 order by LastMsgDate DESC", null);
        chats.moveToFirst();
        while (!chats.isAfterLast()) {
            // The home screen leaves out a chat whose table holds no rows once its Status is not
            // "no", so only chats with rows are offered: each switch then shows in the strip.
            db.execSQL("CREATE TABLE IF NOT EXISTS Tbl" + chats.getInt(4) + "(SendMsgs String,RecvMsgs String,PicMsgs INT);");
            // LIMIT 1 fetches at most one row, which is enough to tell an empty table from one
            // with rows.
            Cursor firstRow = db.rawQuery("Select * from Tbl" + chats.getInt(4) + " LIMIT 1", null);
            firstRow.moveToFirst();
            // After moveToFirst, isAfterLast is true only when the table has no rows.
            if (!firstRow.isAfterLast())
                mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_MsgsListSetStatus(chats.getString(0), chats.getString(1), chats.getString(2), chats.getString(3), chats.getInt(4)));
            // Each probe cursor is closed inside its pass, so only one stays open at a time.
            firstRow.close();
            chats.moveToNext();
        }
        chats.close();
        db.close();

        RecyclerView recyclerView = findViewById(R.id.RecyclerViewID);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyAdapter());

        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sandalwoodssofttech_set_status_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            SANDALWOODSSOFTTECH_MsgsListSetStatus item = mRecyclerViewItems.get(position);
            holder.name.setText(item.getMsgrName());
            Glide.with(SANDALWOODSSOFTTECH_SetStatus.this).load(item.getMsgPic()).apply(RequestOptions.circleCropTransform()).into(holder.pic);
            // The dot shows only for the exact text "Active now". Any other ActiveAgo text hides
            // it.
            holder.online.setVisibility(item.getIsOnline().equals("Active now") ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the marker's space, so rows keep the same layout whether the status
            // is on or off.
            holder.status.setVisibility(item.getStatus().equals("no") ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    SANDALWOODSSOFTTECH_MsgsListSetStatus old = mRecyclerViewItems.get(pos);
                    // "no" becomes "yes", and any other stored value, "yes" included, becomes
                    // "no".
                    String status = old.getStatus().equals("no") ? "yes" : "no";
                    SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
                    ContentValues cv = new ContentValues();
                    cv.put("Status", status);
                    // TableID is unique in ChatTables, so at most one row changes.
                    db.update("ChatTables", cv, "TableID=?", new String[]{String.valueOf(old.getTid())});
                    db.close();
                    // The item is rebuilt with every other field copied, so the list matches the
                    // database without a new query.
                    mRecyclerViewItems.set(pos, new SANDALWOODSSOFTTECH_MsgsListSetStatus(old.getMsgrName(), old.getMsgPic(), old.getIsOnline(), status, old.getTid()));
                    // Sets the static flag on the main activity to record that chat data changed.
                    SANDALWOODSSOFTTECH_MainActivity.dataChange = true;
                    // Only this row is rebound, which redraws its status marker.
                    notifyItemChanged(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView name;
            ImageView pic, online, status;

            ViewHolder(View v) {
                super(v);
                name = v.findViewById(R.id.MsgName);
                pic = v.findViewById(R.id.SendPicImg);
                online = v.findViewById(R.id.onlineImg);
                status = v.findViewById(R.id.statusImg);
            }
        }
    }
}
