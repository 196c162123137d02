/*
 * Checks the picture gallery screen with pictures placed in the device media store by Phone.photo.
 * The first test covers the flat grid: pictures newest first, and a tap that finishes the screen
 * with the chosen path as its result. The second test covers the album view: grouping by album
 * name, a picture with no album name, and back going from an album's pictures to the album list.
 * grid, pick and gallery are shared helpers for both tests.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.Phone.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The list from texts is thrown away; the call runs before callers ask the returned grid for
     * view holders by adapter position.
     */
    static RecyclerView grid(SANDALWOODSSOFTTECH_Gallery gallery) {
        RecyclerView grid = gallery.findViewById(R.id.RecyclerViewID);
        texts(grid);
        return grid;
    }

    /**
     * Clicks the inner imageView of the holder, not the row itself; position 0 is the newest
     * picture in the flat grid.
     */
    static void pick(SANDALWOODSSOFTTECH_Gallery gallery, int position) {
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
    }

    static SANDALWOODSSOFTTECH_Gallery gallery() {
        return show(SANDALWOODSSOFTTECH_Gallery.class, new Intent(app(), SANDALWOODSSOFTTECH_Gallery.class)).get();
    }

    @Test
    public void picturesNewestFirstAndChosenPathReturned() throws IOException {
        photo("DCIM", R.drawable.boy);
        // The second picture added counts as the newest, so it should sit at position 0.
        String newest = photo("DCIM", R.drawable.male);
        SANDALWOODSSOFTTECH_Gallery gallery = gallery();
        assertEquals(2, grid(gallery).getAdapter().getItemCount());
        pick(gallery, 0);
        assertTrue(gallery.isFinishing());
        // The screen is expected to finish with result code 3, not RESULT_OK, and the path in the
        // "GalleryPic" extra.
        assertEquals(3, shadowOf(gallery).getResultCode());
        assertEquals(newest, shadowOf(gallery).getResultIntent().getStringExtra("GalleryPic"));
    }

    @Test
    public void albumShowsOnlyItsPicturesAndBackReturnsToAlbums() throws IOException {
        photo("DCIM", R.drawable.boy);
        photo("Pictures", R.drawable.male);
        photo("DCIM", R.drawable.kissface);
        // A picture the phone files under no album name.
        String loose = photo("DCIM", R.drawable.bg);
        // Clears the bucket name of one stored row: the row is found by matching the path photo
        // returned against the DATA column, then updated through its _ID URI.
        ContentValues noAlbum = new ContentValues();
        noAlbum.putNull(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        try (Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{loose}, null)) {
            c.moveToFirst();
            app().getContentResolver().update(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)), noAlbum, null, null);
        }
        SANDALWOODSSOFTTECH_Gallery gallery = gallery();
        click(gallery, R.id.album);
        // Each album row gives its name and then its count: the unnamed album comes first as ""
        // with 1, DCIM drops from 3 to 2 because the loose picture left it, and Pictures has 1.
        assertEquals(asList("", "1", "DCIM", "2", "Pictures", "1"), texts(grid(gallery)));
        // Position 2 is the Pictures album, so its grid should hold a single picture.
        grid(gallery).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, grid(gallery).getAdapter().getItemCount());
        gallery.onBackPressed();
        assertEquals(asList("", "1", "DCIM", "2", "Pictures", "1"), texts(grid(gallery)));
        // Back inside an album must return to the album list and keep the screen open.
        assertFalse(gallery.isFinishing());
        // Position 0 is the unnamed album, so picking its only picture should return the loose
        // path.
        grid(gallery).findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(gallery, 0);
        assertEquals(loose, shadowOf(gallery).getResultIntent().getStringExtra("GalleryPic"));
    }
}
