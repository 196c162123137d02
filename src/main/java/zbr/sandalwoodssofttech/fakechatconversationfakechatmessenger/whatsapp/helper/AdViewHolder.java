/*
 * Holds the child views of one native ad layout, found once in the constructor so callers can fill
 * the title, description, icon and disclosure area without looking them up again. It is a plain
 * holder, not tied to RecyclerView. The casts require the layout's views to have the matching
 * widget types.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class AdViewHolder {
    public LinearLayout mAllContainer;
    public ViewGroup mAdDisclosure;
    public Context mContext;
    public TextView mDescription;
    public TextView mTitle;
    public View nativeAdContainer;
    public ImageView mIcon;

    /**
     * nativeAdContainer must already contain each looked-up id; a missing id leaves its field
     * null.
     */
    public AdViewHolder(Context mContext, View nativeAdContainer) {
        this.mContext = mContext;
        this.nativeAdContainer = nativeAdContainer;
        this.mAllContainer = (LinearLayout) nativeAdContainer.findViewById(R.id.all_container);
        this.mAdDisclosure = (ViewGroup) nativeAdContainer.findViewById(R.id.ad_disclosure);
        this.mDescription = (TextView) nativeAdContainer.findViewById(R.id.ad_description_text);
        this.mTitle = (TextView) nativeAdContainer.findViewById(R.id.ad_title_text);
        this.mIcon = (ImageView) nativeAdContainer.findViewById(R.id.ad_icon_image);
    }
}
