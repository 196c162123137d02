/*
 * Loads the group's member rows, keeps the ones not marked deleted, and shows them in a list whose
 * tap sends back a member index and closes the screen. Two lists are filled side by side:
 * mGroupUsersItems feeds the rows, and mPositions holds the index returned for each row. Both
 * lists are filled once in onCreate and never change afterwards. Adapter position i must point at
 * the same member in both lists.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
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
 * Lists the members of group "TblID" in UTbl order. A tap returns result 10 with "Uid", the
 * member's position in that order, deleted members counted, which FakeChatGroupNew stores with
 * the received message.
 */
public class SANDALWOODSSOFTTECH_SelectGroupUser extends AppCompatActivity {

    /**
     * Row data for the adapter. Entry i belongs to the same member as entry i of mPositions.
     */
    private List<SANDALWOODSSOFTTECH_GroupUsersList> mGroupUsersItems = new ArrayList<>();
    /** Each listed member's position in UTbl order; deleted members (isDel 1) keep theirs. */
    private List<Integer> mPositions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sandalwoodssofttech_activity_select_group_user);

        // If no "TblID" extra is passed, this falls back to 0 and reads UTbl0.
        int TblID = getIntent().getIntExtra("TblID", 0);
        SQLiteDatabase db = openOrCreateDatabase("FakeChatDB.db", MODE_PRIVATE, null);
        // Creating the table when it is missing lets the query below run on a group that has no
        // members yet. The list is then simply empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS UTbl" + TblID + "(Uid INTEGER PRIMARY KEY AUTOINCREMENT,Uname String,PicUri String,isDel INT,unique(Uid));");
        // Select * returns the columns in declared order: 0 Uid, 1 Uname, 2 PicUri, 3 isDel.
        Cursor members = db.rawQuery("Select * from UTbl" + TblID, null);
        // On an empty cursor, isAfterLast is already true here, so the loop body never runs.
        members.moveToFirst();
        while (!members.isAfterLast()) {
            // Only isDel equal to 1 hides a row. Any other value is listed.
            if (members.getInt(3) != 1) {
                mGroupUsersItems.add(new SANDALWOODSSOFTTECH_GroupUsersList(members.getString(1), members.getString(2)));
                // The cursor position counts skipped rows too. With rows A (isDel 0), B (isDel 1)
                // and C (isDel 0), the list shows A and C with positions 0 and 2, so tapping C
                // returns 2.
                mPositions.add(members.getPosition());
            }
            members.moveToNext();
        }
        members.close();
        db.close();

        // The empty-state text appears only when every row was skipped or the table is empty.
        if (mGroupUsersItems.isEmpty()) {
            findViewById(R.id.EmptyText).setVisibility(View.VISIBLE);
        }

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
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sandalwoodssofttech_group_users_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            SANDALWOODSSOFTTECH_GroupUsersList user = mGroupUsersItems.get(position);
            holder.Uname.setText(user.getUname());
            // Glide is tied to the activity, so its loads stop when the activity is destroyed. The
            // picture is cropped to a circle.
            Glide.with(SANDALWOODSSOFTTECH_SelectGroupUser.this).load(user.getPicUri()).apply(RequestOptions.circleCropTransform()).into(holder.Upic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The position is read at tap time rather than taken from the bind argument,
                    // because a holder can be reused for another row.
                    intent.putExtra("Uid", mPositions.get(holder.getAdapterPosition()));
                    setResult(10, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mGroupUsersItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView Uname;
            ImageView Upic;

            ViewHolder(View v) {
                super(v);
                Uname = v.findViewById(R.id.Uname);
                Upic = v.findViewById(R.id.Upic);
                // The shared row layout also carries edit and delete controls. They are hidden
                // because this screen only picks a member.
                v.findViewById(R.id.editUname).setVisibility(View.GONE);
                v.findViewById(R.id.delete_user).setVisibility(View.GONE);
            }
        }
    }
}
