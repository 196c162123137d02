/*
 * Shows a list of status rows in a RecyclerView, built from a list of MsgType items that the
 * constructor sorts by getSort. Each item reports its own view type, which picks the layout in
 * onCreateViewHolder and the views that ViewHolder looks up. onBindViewHolder casts the item to
 * the matching concrete class and fills in its name, its circular picture and its active
 * indicator. A type 6 row binds no data; its click opens the status editor and sets the main
 * activity's static dataChange flag.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_StatusAdapter extends RecyclerView.Adapter<SANDALWOODSSOFTTECH_StatusAdapter.ViewHolder> {

    /**
     * Used for Glide loads and to start the status editor from a row click.
     */
    public Context context;
    /**
     * The same list object the caller passed in, so the constructor's sort also reorders the
     * caller's list.
     */
    private List<MsgType> mRecyclerViewItems;
    SANDALWOODSSOFTTECH_StatusAdapter(List<MsgType> recyclerViewItems, Context context) {
        mRecyclerViewItems = recyclerViewItems;
        // Sorts ascending by the natural order of getSort; a null getSort on the left side throws
        // NullPointerException during the sort.
        Collections.sort(mRecyclerViewItems, new Comparator<MsgType>() {
            @Override
            public int compare(MsgType f1, MsgType f2) {
                return f1.getSort().compareTo(f2.getSort());
            }
        });
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so an item's class must match its type: a type 7
        // item that is not the status-entry class fails the cast in onBindViewHolder with
        // ClassCastException.
        return mRecyclerViewItems.get(position).getListItemType();
    }

    // View types: 5 = status item, 6 = first row (opens the status editor), 7 = status item with picture
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types other than 5, 6 and 7 fall back to the type 5 layout, but ViewHolder finds no
        // child views for them and onBindViewHolder binds nothing.
        switch (viewType) {
            case 7:
                view = inflater.inflate(R.layout.sandalwoodssofttech_status_item_status, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            case 6:
                view = inflater.inflate(R.layout.sandalwoodssofttech_status_item_first, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            case 5:
                view = inflater.inflate(R.layout.sandalwoodssofttech_status_item_a, parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            default:
                view = inflater.inflate(R.layout.sandalwoodssofttech_status_item_a, parent, false);
                viewHolder = new ViewHolder(view, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 7:
                SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus statusEntry = (SANDALWOODSSOFTTECH_MsgsListStatusItemsStatus) mRecyclerViewItems.get(position);
                holder.StatusText.setText(statusEntry.getMsgrName());
                // Circle-cropped, with disk and memory caching turned off, so a picture replaced
                // at the same path is loaded fresh on each bind.
                Glide.with(context)
                        .load(statusEntry.getMsgPic())
                        .apply(RequestOptions.circleCropTransform()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .into(holder.StatusImage);
                // The indicator shows only for the exact string "Active now"; any other value,
                // such as "Active 5m ago", hides it, and a null value throws NullPointerException.
                if(statusEntry.getIsOnline().equals("Active now")){
                    holder.ActiveNowImg.setVisibility(View.VISIBLE);
                }else{
                    holder.ActiveNowImg.setVisibility(View.GONE);
                }
                break;
            case 6:
                // A new listener is set on every bind and replaces the one from the previous bind.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, SANDALWOODSSOFTTECH_SetStatus.class);
                        // NEW_TASK is added because the context may not be an Activity, and
                        // starting an activity from a non-Activity context requires this flag.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        SANDALWOODSSOFTTECH_MainActivity.dataChange = true;
                    }
                });
                break;
            case 5:
                SANDALWOODSSOFTTECH_MsgsListStatusItems personItem = (SANDALWOODSSOFTTECH_MsgsListStatusItems) mRecyclerViewItems.get(position);
                holder.StatusText.setText(personItem.getMsgrName());
                Glide.with(context)
                        .load(personItem.getMsgPic())
                        .apply(RequestOptions.circleCropTransform()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true))
                        .into(holder.StatusImage);
                if(personItem.getIsOnline().equals("Active now")){
                    holder.ActiveNowImg.setVisibility(View.VISIBLE);
                }else{
                    holder.ActiveNowImg.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView StatusImage,ActiveNowImg;
        public TextView StatusText;

        ViewHolder(View v, int viewType) {
            super(v);
            layout = v;
            // Only types 5 and 7 look up child views, and the image comes from a different id in
            // each; for type 6 and unknown types the fields stay null and only layout is set.
            if (viewType == 5) {
                StatusImage = v.findViewById(R.id.statusBG);
                StatusText = v.findViewById(R.id.statusNameId);
                ActiveNowImg = v.findViewById(R.id.onlineID);
            }
            if (viewType == 7) {
                StatusImage = v.findViewById(R.id.statusPicId);
                StatusText = v.findViewById(R.id.statusNameId);
                ActiveNowImg = v.findViewById(R.id.onlineID);
            }
        }
    }

}
