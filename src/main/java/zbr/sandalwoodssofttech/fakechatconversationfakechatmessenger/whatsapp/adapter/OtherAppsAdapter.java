/*
 * Shows a list of AndroidApp entries in a RecyclerView, with one ad row at adapter position 1
 * whenever there are at least two entries. getItemCount adds the extra row, and getItemViewType
 * marks position 1 as the ad type. onCreateViewHolder builds an AdViewHolderRec for that row.
 * onBindViewHolder maps every other row back to a list index and fills a MyViewHolder with the
 * entry's texts, its logo and a button that opens the entry's store listing or web link.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper.AdViewHolderRec;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.model.AndroidApp;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Constant;

public class OtherAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<AndroidApp> androidApps;
    /**
     * AD_ROW is the ad's position and, through ROW_TYPE_AD, also its view type. onCreateViewHolder
     * compares viewType with AD_ROW, so the two constants must stay equal.
     */
    private static final int AD_ROW = 1;// Row type
    private static final int ROW_TYPE_AD = 1;
    private static final int ROW_TYPE_CONTENT = 0;

    public OtherAppsAdapter(Context context, ArrayList<AndroidApp> androidApps) {
        this.context = context;
        this.androidApps = androidApps;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (AD_ROW == viewType) {
            /**
             * Loads an ad layout
             */
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sandalwoodssofttech_ad_list_cell_native, parent, false);

            // The ad holder is kept in the view's tag and returned. onBindViewHolder does nothing
            // with it, because its type isn't ROW_TYPE_CONTENT.
            AdViewHolderRec possHolder = new AdViewHolderRec(context, v1);
            v1.setTag(possHolder);

            return possHolder;
        } else if (viewType == ROW_TYPE_CONTENT) {

            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sandalwoodssofttech_item_other_apps, parent, false));
        } else {
            // Any other view type falls back to the content layout.
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sandalwoodssofttech_item_other_apps, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, int row) {

        // Ad holders are not bound here. The ad row at position 1 pushes the entries from
        // androidApps.get(1) on down by one row, so every entry is shown.
        final int position = row > AD_ROW ? row - 1 : row;
        int type = myViewHolder.getItemViewType();
        AndroidApp app;
        if (type == ROW_TYPE_CONTENT) {
            app = androidApps.get(position);
            MyViewHolder holder = (MyViewHolder) myViewHolder;
            // Holders are recycled and may carry an earlier row's state, so openLink is made
            // visible first and then set again below from the package name.
            holder.openLink.setVisibility(View.VISIBLE);
            holder.name.setText(app.getName());
            holder.desc.setText(app.getDescription());
            holder.rate.setText(app.getRate());
            holder.dlCount.setText(app.getDlCount());
            holder.price.setText(app.getPrice());

            if (app.getLogoUrl() != null && !app.getLogoUrl().isEmpty()) {
                holder.thumbnailRL.setVisibility(View.VISIBLE);

                String logoUrl = app.getLogoUrl();

                String imageUrl = "";
                // Logos starting with "http" are used as full URLs; anything else is treated as a
                // path appended to Constant.ImageUrl. Glide loads the image into the thumbnail
                // asynchronously.
                if (logoUrl.startsWith("http")) {
                    imageUrl = app.getLogoUrl();
                } else {
                    imageUrl = Constant.ImageUrl + app.getLogoUrl();
                }

                Glide.with(context).load(imageUrl).into(holder.thumbnail);


            } else {
                // Hiding the container on a recycled holder keeps a previous row's logo from
                // showing.
                holder.thumbnailRL.setVisibility(View.GONE);
            }

            holder.openLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (androidApps.get(position).getPackageName() != null
                            && !androidApps.get(position).getPackageName().isEmpty()) {
                        if (androidApps.get(position).getPackageName().contains("http:") ||
                                androidApps.get(position).getPackageName().contains("https:")) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(androidApps.get(position).getPackageName())));
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + androidApps.get(position).getPackageName())));
                        }
                    }
                }
            });

            if (
                    androidApps.get(position).getPackageName() != null
                            && !androidApps.get(position).getPackageName().isEmpty()
            ) {
                holder.openLink.setVisibility(View.VISIBLE);
            } else {
                holder.openLink.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // For example, three entries give four rows: 0 shows entry 0, 1 the ad, 2 entry 1 and 3
        // entry 2. With one entry there is a single row, so position 1 never exists and no ad is
        // shown.
        return androidApps.size() > AD_ROW ? androidApps.size() + 1 : androidApps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row at AD_ROW shows an ad
        if (position == AD_ROW) {
            return ROW_TYPE_AD;
        }

        // otherwise return content view type
        return ROW_TYPE_CONTENT;
    }


    /**
     * Looks up the child views once per holder, so binding only has to set their values.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        Button openLink;
        TextView name;
        TextView desc;
        TextView rate;
        TextView dlCount;
        TextView price;
        ImageView thumbnail;
        RelativeLayout thumbnailRL;

        MyViewHolder(View view) {
            super(view);
            openLink = view.findViewById(R.id.open_link_bt);
            name = view.findViewById(R.id.name);
            desc = view.findViewById(R.id.description);
            rate = view.findViewById(R.id.rate);
            dlCount = view.findViewById(R.id.download);
            price = view.findViewById(R.id.price);
            thumbnail = view.findViewById(R.id.thumbnail);
            thumbnailRL = view.findViewById(R.id.thumbnail_rl);
        }
    }

}
