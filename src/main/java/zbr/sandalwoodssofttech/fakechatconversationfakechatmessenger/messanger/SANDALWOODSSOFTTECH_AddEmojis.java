/*
 * Shows emoji drawables z1 to z27 in a four-column grid and returns the one tapped to the caller.
 * With no "EnterName" extra the result is 8 with "EmojiUrl"; otherwise it is 11 with "Uname" and
 * the passed "iD". An adaptive banner loads on the first layout of its container, and again each
 * time the btn view is tapped.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_AddEmojis extends AppCompatActivity {

    /**
     * Stays null unless the "EnterName" extra is present, and that choice decides the result code
     * and extras sent back.
     */
    public String MsgName=null;
    public int msgId=0;
    private List<Integer> mRecyclerViewItems = new ArrayList<>();
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;
    /**
     * The global layout listener is never removed and fires on every layout pass, so this flag
     * limits the automatic banner load to the first pass.
     */
    private boolean initialLayoutComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_add_emojis);
        MobileAds.initialize(this);

        findViewById(R.id.btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadBanner(getAdSize());
                    }

                });

        //set and load the ad
        MobileAds.initialize(this);
        adContainerView = findViewById(R.id.ad_view_container);
        // Waits for layout so that getAdSize can read the container's real width instead of 0.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    loadBanner(getAdSize());
                }
            }
        });


        if(getIntent().getExtras()!=null){
            MsgName=getIntent().getStringExtra("EnterName");
            msgId=getIntent().getIntExtra("iD",0);
        }

        RecyclerView recyclerView= findViewById(R.id.RecyclerViewID);
        recyclerView.setHasFixedSize(true);
        // Four emojis per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),4));


        // Builds resource ids for z1 to z27 in order, so list position p holds drawable z(p+1);
        // getIdentifier returns 0 for a name with no matching drawable.
        for (int i = 1; i <28; i++) {
            mRecyclerViewItems.add(getResources().getIdentifier("z"+i, "drawable", getPackageName()));

        }


        recyclerView.setAdapter(new MyAdapter(mRecyclerViewItems));
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * An inner, non-static class, so clicks can read MsgName and msgId and call setResult and
     * finish on the activity.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        private List<Integer> mRecyclerViewItems;
        MyAdapter(List<Integer> recyclerViewItems){
            this.mRecyclerViewItems=recyclerViewItems;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.sandalwoodssofttech_emoji_list,parent,false);

            return new ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Loads by resource id and bypasses both the disk and memory caches, so each bind
            // decodes the drawable again.
            Glide
                    .with(SANDALWOODSSOFTTECH_AddEmojis.this.getApplicationContext())
                    .load(mRecyclerViewItems.get(position))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache( true ))
                    .into(holder.emojis);

            holder.emojis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    if(MsgName==null){
                        // Rebuilds the drawable name from the position, as in the loop above:
                        // position 0 returns "z1" and position 26 returns "z27".
                        intent.putExtra("EmojiUrl","z"+(holder.getAdapterPosition()+1));
                        setResult(8,intent);
                    }
                    else{
                        intent.putExtra("Uname","z"+(holder.getAdapterPosition()+1));
                        intent.putExtra("iD",msgId);
                        setResult(11,intent);
                    }

                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            ImageView emojis;
            ViewHolder(View v){
                super(v);
                this.emojis=v.findViewById(R.id.imageView);
            }
        }
    }
    /**
     * Each call builds a new ad view and replaces whatever the container held, so repeated taps on
     * btn never stack banners. The request registers a fixed test device id.
     */
    private void loadBanner(AdSize adSize) {
        // Create a new ad view.
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);

        // Start loading the ad in the background.
        admobadView.setAdSizes(adSize);
        PublisherAdRequest.Builder builder=new PublisherAdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        PublisherAdRequest adRequest = builder.build();
        admobadView.loadAd(adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive sizes take the width in dp; for example, a 1080-pixel container at density 2.75
        // gives 392.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

}
