package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.messanger;

import android.content.Intent;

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

    static RecyclerView grid(SANDALWOODSSOFTTECH_Gallery gallery) {
        RecyclerView grid = gallery.findViewById(R.id.RecyclerViewID);
        texts(grid);
        return grid;
    }

    static void pick(SANDALWOODSSOFTTECH_Gallery gallery, int position) {
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
    }

    static SANDALWOODSSOFTTECH_Gallery gallery() {
        return show(SANDALWOODSSOFTTECH_Gallery.class, new Intent(app(), SANDALWOODSSOFTTECH_Gallery.class)).get();
    }

    @Test
    public void picturesNewestFirstAndChosenPathReturned() throws IOException {
        photo("DCIM", R.drawable.boy);
        String newest = photo("DCIM", R.drawable.male);
        SANDALWOODSSOFTTECH_Gallery gallery = gallery();
        assertEquals(2, grid(gallery).getAdapter().getItemCount());
        pick(gallery, 0);
        assertTrue(gallery.isFinishing());
        assertEquals(3, shadowOf(gallery).getResultCode());
        assertEquals(newest, shadowOf(gallery).getResultIntent().getStringExtra("GalleryPic"));
    }

    @Test
    public void albumShowsOnlyItsPicturesAndBackReturnsToAlbums() throws IOException {
        photo("DCIM", R.drawable.boy);
        String shot = photo("Pictures", R.drawable.male);
        photo("DCIM", R.drawable.kissface);
        SANDALWOODSSOFTTECH_Gallery gallery = gallery();
        click(gallery, R.id.album);
        assertEquals(asList("DCIM", "2", "Pictures", "1"), texts(grid(gallery)));
        grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, grid(gallery).getAdapter().getItemCount());
        gallery.onBackPressed();
        assertEquals(asList("DCIM", "2", "Pictures", "1"), texts(grid(gallery)));
        assertFalse(gallery.isFinishing());
        grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
        pick(gallery, 0);
        assertEquals(shot, shadowOf(gallery).getResultIntent().getStringExtra("GalleryPic"));
    }
}
