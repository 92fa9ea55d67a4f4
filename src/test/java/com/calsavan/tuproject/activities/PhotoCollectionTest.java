/*
 * Checks the collections screen that lists my photos or liked photos. Tests create an album and
 * shoot two photos into it through AlbumPageTest helpers, then like one from the album's list
 * view. They then open the collection screen with a type extra and count the visible photo cells
 * in its grid. Setup logs in a fixed user against the stub server, and teardown closes every
 * activity a test opened.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The collections page (my photos, liked photos) as the me tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCollectionTest {

    /**
     * The four cell holders inside one grid row; photoCells scans each of them in every child row.
     */
    private static final int[] HOLDERS = {R.id.grid_holder1, R.id.grid_holder2, R.id.grid_holder3, R.id.grid_holder4};

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TestSupport.loginUser(1001L, "Ann");
    }

    @After
    public void tearDown() {
        AlbumPageTest.closeAll();
    }

    /** The Intent MyFragment sends for a collection type. */
    private PhotoCollectionActivity openCollection(int type) {
        // With type 1 the screen shows the liked-photos title and the one liked cell; with type 0
        // it shows both shot photos.
        Intent intent = new Intent(TuApplication.getInstance(), PhotoCollectionActivity.class);
        intent.putExtra("type", type);
        return AlbumPageTest.start(PhotoCollectionActivity.class, intent);
    }

    /**
     * Counts only holders that are laid out as children of the grid, visible, and tagged with a
     * Long other than -1, so hidden holders and holders tagged -1 are skipped.
     */
    private static List<View> photoCells(ListView grid) {
        List<View> cells = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int id : HOLDERS) {
                View cell = grid.getChildAt(i).findViewById(id);
                if (cell != null && cell.getTag() instanceof Long && (Long) cell.getTag() != -1
                        && cell.getVisibility() == View.VISIBLE) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    @Test
    public void likedAndMyPhotosAreCollectedAndOpenInThePhotoBrowser() throws Exception {
        // The first shot must be saved before the album page is closed and reopened for the
        // second, so each wait pins the content count at 1, then 2.
        final long albumId = AlbumPageTest.createAlbum("Trip");
        AlbumPageTest.shootInto(albumId);
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(albumId) == 1, 10000);
        AlbumPageTest.closeAll();
        AlbumActivity page = AlbumPageTest.shootInto(albumId);
        TestSupport.waitFor(() -> ContentManager.getInstance().countContents(albumId) == 2, 10000);

        // like one of them on the album page's list row
        page.findViewById(R.id.op_bar_list).performClick();
        final ListView rows = (ListView) page.findViewById(R.id.content_listview2);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() > 1, 10000);
        // Likes the first row's photo, then idles the main looper so the like is recorded before
        // the liked collection opens.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.cell_like_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PhotoCollectionActivity liked = openCollection(1);
        assertEquals(liked.getString(R.string.my_page_cell_likedphotos),
                ((TextView) liked.findViewById(R.id.nav_caption)).getText().toString());
        final ListView likedGrid = (ListView) liked.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> photoCells(likedGrid).size() == 1, 10000);

        // Tapping the single liked cell must open the photo browser with type 1 and collection
        // type 1, read under the key collcetionType as it is spelled.
        photoCells(likedGrid).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(liked).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra("type", -1));
        assertEquals(1, browser.getIntExtra("collcetionType", -1));

        // All activities are closed before the my-photos collection opens, and the grid must then
        // show both shots.
        AlbumPageTest.closeAll();
        PhotoCollectionActivity mine = openCollection(0);
        final ListView myGrid = (ListView) mine.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> photoCells(myGrid).size() == 2, 10000);
    }
}
