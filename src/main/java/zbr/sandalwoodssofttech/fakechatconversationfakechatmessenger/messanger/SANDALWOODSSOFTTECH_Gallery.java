/*
 * Lets the user pick an image from the device's external media store and hands its file path back
 * to the activity that launched this one. onCreate wires the back arrow, the two tab icons and an
 * adaptive banner ad, then shows every picture in a four-column grid through getPictures.
 * getAlbumPictures runs a similar query but groups rows by album name into a one-column list, and
 * tapping an album calls callAlbmimgs, which refills the grid with that album's images only. Each
 * loader clears the shared mRecyclerViewItems list, swaps in a new layout manager and attaches a
 * fresh MyAdapter that reads the list directly. showPictures tells onBackPressed whether back
 * returns to the album list or leaves the activity.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

public class SANDALWOODSSOFTTECH_Gallery extends AppCompatActivity {



    /**
     * Filled from the "EnterName" extra; if it is still null when a picture is tapped, the path
     * goes back under "GalleryPic" with result code 3, otherwise under "Uname" with result code
     * 11.
     */
    public String MsgName = null;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * False only while a single album's images are shown (set by callAlbmimgs); both other loaders
     * set it back to true.
     */
    private boolean showPictures = true;

    /**
     * Shared by all three loaders; each one reassigns it and closes it before returning whenever
     * the query gave a non-null cursor.
     */
    private Cursor cursor;

    /**
     * Read from the "iD" extra with default 0, and returned to the caller only on the
     * result-code-11 path.
     */
    public int msgId = 0;


    /**
     * Holds picture items and album items alike; MyAdapter indexes into it on every bind, so
     * loaders must clear it before refilling and attach a new adapter afterwards.
     */
    public List<MsgType> mRecyclerViewItems = new ArrayList<>();

    private RequestOptions requestOptions = new RequestOptions();



    private PublisherAdView admobadView;
    private FrameLayout adContainerView;

    /**
     * Set on the first layout pass so the listener below loads the banner only once; without it
     * every later layout of the container would replace the ad again.
     */
    private boolean initialLayoutComplete = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sandalwoodssofttech_activity_gallery);



        ImageView goBack = findViewById(R.id.goback);



        MobileAds.initialize(this);



        // Lets the user reload the banner by hand, with the size recomputed from the container's
        // current width.
        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBanner(getAdSize());
            }
        });


        MobileAds.initialize(this);


        adContainerView = findViewById(R.id.ad_view_container);
// Since we're loading the banner based on the adContainerView size, we need to wait until this
// view is laid out before we can get the width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBanner(getAdSize());
                        }
                    }
                });



        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });



        requestOptions = requestOptions.transform(new RoundedCorners(50));


        // Both extras are read only when the intent carries extras; otherwise MsgName stays null
        // and msgId stays 0.
        if (getIntent().getExtras() != null) {

            MsgName = getIntent().getStringExtra("EnterName");

            msgId = getIntent().getIntExtra("iD", 0);

        }




        final ImageView pic = findViewById(R.id.pic);
        final ImageView album = findViewById(R.id.album);



        // The pictures tab reloads the full grid and swaps the two tab icons between pressed and
        // unpressed drawables; the album tab below does the reverse.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getPictures();
                pic.setImageResource(R.drawable.pictures_presed);
                album.setImageResource(R.drawable.album_unpresed);

            }
        });



        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getAlbumPictures();
                pic.setImageResource(R.drawable.pictures_unpresed);
                album.setImageResource(R.drawable.album_presed);

            }
        });






        recyclerView = findViewById(R.id.RecyclerViewID);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);


        // The screen opens on the all-pictures grid with the pictures tab as the starting state.
        getPictures();



    }



    /**
     * Queries only the DATA column (the file path) of every external image, highest _ID first, and
     * adds one picture item per row; a null or empty cursor leaves the grid empty.
     */
    public void getPictures() {

        mRecyclerViewItems.clear();

        showPictures = true;

        // A new layout manager is needed on every call because getAlbumPictures switches the same
        // RecyclerView to a linear list.
        recyclerView.setLayoutManager(new GridLayoutManager( this,4));



        cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},null,null,
                MediaStore.Images.Media._ID + " DESC");



        if (cursor != null) {


            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    // Column 0 is DATA, the only column in the projection.
                    mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_AddPictures(cursor.getString(0)));
                    cursor.moveToNext();
                }

            }
            cursor.close();
        }



        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);


    }



    /**
     * Builds one album entry per distinct bucket name with its image count and a cover path. It
     * relies on the ascending name sort keeping rows of one album adjacent; rows out of order
     * would split an album into several entries.
     */
    public void getAlbumPictures() {

        showPictures = true;

        mRecyclerViewItems.clear();



        recyclerView.setLayoutManager(new LinearLayoutManager( this));


        String sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC";



        cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},null,null,sortOrder);


        if (cursor != null) {



            // Throws IllegalArgumentException if the column is absent; it is present here because
            // it is in the projection.
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            if (cursor.getCount() > 0) {
                int count = 0;
                String coverPic = "";

                cursor.moveToFirst();

                // Seeding name from the first row means the first comparison matches and no empty
                // entry is emitted before any rows are counted.
                String name = cursor.getString(bucketColumn);

                // Rows are sorted by album name; emit one entry each time the name changes
                while (!cursor.isAfterLast()) {



                    // When the album name changes, count and coverPic still describe the previous
                    // album, so that entry is added before they are reset. For names A, A, B this
                    // adds (A, second path, "2") here, then (B, third path, "1") at the last row.
                    if(!Objects.equals(name, cursor.getString(bucketColumn))) {

                        // count + "" turns the count into the string the adapter shows as the
                        // album size.
                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_AddAlbums(name, coverPic, count + ""));
                        name = cursor.getString(bucketColumn);
                        count = 0;

                    }

                    // Counting happens after any reset, so the current row belongs to the new
                    // album, and coverPic ends up as the path of that album's last row.
                    count++;
                    coverPic = cursor.getString(0);


                    // The final album is never followed by a name change, so its entry is added
                    // here. With a single-row cursor: the names match, count becomes 1, coverPic
                    // is that row's path, and the entry (name, path, "1") is added.
                    if (cursor.isLast()) {

                        name = cursor.getString(bucketColumn);
                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_AddAlbums(name, coverPic, count + ""));

                    }




                    cursor.moveToNext();
                }
            }
            cursor.close();

        }


        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);




    }



    /**
     * Rescans every image, highest _ID first, and keeps only rows whose bucket name equals
     * albumName; Objects.equals lets a null album name match rows whose bucket name is null.
     * Clearing showPictures makes back return to the album list.
     */
    public void callAlbmimgs(final String albumName) {



        mRecyclerViewItems.clear();

        showPictures = false;

        recyclerView.setLayoutManager(new GridLayoutManager( this,4));



        cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null,null,MediaStore.Images.Media._ID + " DESC");


        if (cursor != null) {



            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            if (cursor.getCount() > 0) {


                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {



                    if(Objects.equals(albumName, cursor.getString(bucketColumn))) {

                        mRecyclerViewItems.add(new SANDALWOODSSOFTTECH_AddPictures(cursor.getString(0)));

                    }


                    cursor.moveToNext();
                }

            }
            cursor.close();
        }



        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);


    }



    @Override
    public void onBackPressed() {

        // Inside one album, back rebuilds the album list instead of closing; from the all-pictures
        // grid or the album list the default back handling runs.
        if(!showPictures){

            getAlbumPictures();

        }else {

           super.onBackPressed();

        }

    }



    /**
     * Reads mRecyclerViewItems from the enclosing activity on every call rather than holding its
     * own copy.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {





        @Override
        public int getItemViewType(int position) {

                // Each item reports its own type; 8 and 9 are the only values onBindViewHolder
                // binds, while any other value gets the picture layout and stays unbound.
                return mRecyclerViewItems.get(position).getListItemType();
            }




        // View type 8 is a single picture, 9 is an album entry
        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {

                case 8:
                    return new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_gallery_img_list, parent, false), viewType);
                case 9:
                    return new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_gl_album, parent, false), viewType);

                default:
                    return new ViewHolder(inflater.inflate(R.layout.sandalwoodssofttech_gallery_img_list, parent, false), viewType);
            }

        }




        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {




            // The type picks which concrete class the item is cast to, so an item's reported type
            // must match its class or the cast throws ClassCastException.
            final int itemType = getItemViewType(position);


            switch (itemType) {






                case 8:

                    final SANDALWOODSSOFTTECH_AddPictures addPictures = (SANDALWOODSSOFTTECH_AddPictures) mRecyclerViewItems.get(position);

                    // Disk caching is disabled and the memory cache skipped, so each bind decodes
                    // the image from its file again.
                    Glide.with(SANDALWOODSSOFTTECH_Gallery.this).load(addPictures.getPictures()).apply(RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)).into(holder.MsgImg);

                    // Setting the listener on every bind replaces the one left by a recycled
                    // holder, so the tap always refers to the item now shown.
                    holder.MsgImg.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent replyIntent = new Intent();

                            if(MsgName==null){
                                replyIntent.putExtra("GalleryPic", addPictures.getPictures());
                                setResult(3, replyIntent);

                            }else{
                                replyIntent.putExtra("Uname", addPictures.getPictures());
                                replyIntent.putExtra("iD",msgId);
                                setResult(11, replyIntent);
                            }

                            // Closing the activity delivers the result set just above to the
                            // caller.
                            finish();

                        }
                    });

                    break;






                case 9:




                    final SANDALWOODSSOFTTECH_AddAlbums addAlbums = (SANDALWOODSSOFTTECH_AddAlbums) mRecyclerViewItems.get(position);

                    Glide.with(SANDALWOODSSOFTTECH_Gallery.this).load(addAlbums.getFirstPic()).apply(RequestOptions
                            .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)).into(holder.MsgImg);

                    // Album name and image count come from the entry built in getAlbumPictures.
                    holder.AbText.setText(addAlbums.getAlbumName());
                    holder.TextSize.setText(addAlbums.getAlbumSize());

                    // albumView is the whole inflated row, so a tap anywhere on it opens that
                    // album's grid.
                    holder.albumView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callAlbmimgs(addAlbums.getAlbumName());

                        }
                    });






                    break;





            }



        }








        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }












        /**
         * MsgImg is looked up in both layouts through the same view id; albumView, AbText and
         * TextSize are set only for type 9, so they stay null in picture holders and only the
         * album branch of binding uses them.
         */
        class ViewHolder extends RecyclerView.ViewHolder

        {



            // Common

            public ImageView MsgImg;



            // For Adding Custom Albums



            public View albumView;

            public TextView AbText, TextSize;




            ViewHolder(View itemView, int viewType){
                super(itemView);




                // Common


                MsgImg = itemView.findViewById(R.id.imageView);




                // Album entries only



                if(viewType == 9){

                    albumView = itemView;

                    AbText = itemView.findViewById(R.id.textAlbum);
                    TextSize = itemView.findViewById(R.id.textSizee);

                }



            }


        }
    }



    /**
     * Each call creates a new ad view and clears the container first, so only the newest banner is
     * shown; the request is built and sent after the view is sized and attached.
     */
    private void loadBanner(AdSize adSize) {
        // Create a new ad view.
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.AdaptiveBanner));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        admobadView.setAdSizes(adSize);

        // Start loading the ad in the background.
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        admobadView.loadAd(adRequest);


    }



    /**
     * Converts the container width from pixels to dp for the adaptive size; for example 1080 px at
     * density 2.75 gives (int) 392.7 = 392 dp. A container with zero width, because it is not yet
     * laid out, falls back to the full screen width from the display metrics.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Asks for an adaptive banner sized for the current orientation at the computed dp width.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);


    }



}
