/*
 * RecyclerView holder for a native ad card. It passes the ad container to the
 * RecyclerView.ViewHolder constructor, making it the item view, and caches the card, hide area,
 * texts, icon and call-to-action button found inside it. The lookups happen once per holder, so
 * rebinding a recycled holder reuses the same references.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class AdViewHolderRec extends RecyclerView.ViewHolder {
    public Context mContext;
    public View nativeAdContainer;
    public CardView mCardView;
    public LinearLayout mHide;

    public ViewGroup mAdDisclosure;
    public TextView mTitle;
    public TextView mDescription;
    public ImageView mIcon;
    public Button mInstall;

    public AdViewHolderRec(Context mContext, View nativeAdContainer) {
        // super must receive the root view; RecyclerView uses it as itemView for layout and
        // recycling.
        super(nativeAdContainer);
        this.mContext = mContext;
         this.nativeAdContainer = nativeAdContainer;
        // Each cast assumes the layout declares that id with the matching widget type; a missing
        // id leaves the field null.
        this.mCardView = (CardView) nativeAdContainer.findViewById(R.id.card_view);
        this.mHide = (LinearLayout) nativeAdContainer.findViewById(R.id.hideLL);
        this.mAdDisclosure = (ViewGroup) nativeAdContainer.findViewById(R.id.ad_disclosure);
        this.mTitle = (TextView) nativeAdContainer.findViewById(R.id.ad_title_text);
        this.mDescription = (TextView) nativeAdContainer.findViewById(R.id.ad_description_text);
        this.mIcon = (ImageView) nativeAdContainer.findViewById(R.id.ad_icon_image);
        this.mInstall = (Button) nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
    }
}
