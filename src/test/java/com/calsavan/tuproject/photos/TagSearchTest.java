/*
 * Drives the tag search flow through real activities under Robolectric. setUp seeds one album with
 * three photos, tagging two with one tag and one with another, in both the per-photo tag table and
 * the tag library. Each test then builds the search screen, takes the intent it fires and builds
 * the next activity from that intent, since Robolectric records started activities without
 * launching them. The first test follows a typed keyword into the result grid and on into the
 * photo pager. The second covers the blank-input toast, deleting a history keyword through its
 * confirm dialog, and tapping a library tag.
 */
package com.calsavan.tuproject.photos;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.SearchPhotoTagActivity;
import com.calsavan.tuproject.activities.SearchTagResultActivity;
import com.calsavan.tuproject.manager.SearchHistoryManager;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.manager.TagLibraryManager;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagSearchTest {

    private PhotoFixture f;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        f = PhotoFixture.signedInWithAlbum("Ann");
        // Photo 7302 ends up at grid position 1 of the beach results; the like check on 7302 at
        // the end of the first test depends on that.
        f.addPhoto(7301, "shoottime", "1000");
        f.addPhoto(7302, "shoottime", "2000");
        f.addPhoto(7303, "shoottime", "3000");
        f.sync();
        // tags as the tag editor saves them
        tag(7301, "beach");
        tag(7302, "beach");
        tag(7303, "city");
    }

    /**
     * Writes both stores a tag needs: the content row links the photo to the tag, and the library
     * entry is what the search screen's tag_holder lists. "beach" is added to the library twice,
     * yet the holder shows 2 children, so a repeated library name adds no second chip.
     */
    private static void tag(long contentId, String tag) {
        TagContentManager.getInstance().addTagIfAbsent(contentId, tag);
        TagLibraryManager.getInstance().addLibrary(tag);
    }

    /**
     * Casts the found view to TextView; a wrong id gives a null from findViewById and a
     * NullPointerException here.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByTypedTagListsItsPhotosAndOpensThemInTheBrowser() throws Exception {
        // setup() runs create, start and resume, so the views queried below exist.
        SearchPhotoTagActivity search = Robolectric.buildActivity(SearchPhotoTagActivity.class,
                new Intent(PhotoFixture.app(), SearchPhotoTagActivity.class)).setup().get();
        assertEquals(2, ((ViewGroup) search.findViewById(R.id.tag_holder)).getChildCount());
        EditText input = (EditText) search.findViewById(R.id.search_input);
        // The padding is deliberate: history then holds "beach", so the input is trimmed before it
        // is stored and searched.
        input.setText(" beach ");
        // Fires the editor action the keyboard's done key sends, which is what starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(SearchHistoryManager.getInstance().containsKeyword("beach"));
        // Pops the recorded intent; the result screen is built from it by hand on the next lines.
        Intent sent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchTagResultActivity.class.getName(), sent.getComponent().getClassName());

        SearchTagResultActivity results = Robolectric.buildActivity(SearchTagResultActivity.class, sent).setup().get();
        // Two photos carry "beach"; the "city" photo is left out.
        assertEquals("2", text(results, R.id.result_count));
        GridView grid = (GridView) results.findViewById(R.id.photo_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Makes the grid create its child views; without this getChildAt(1) would be null and the
        // click would have no view.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
        Intent browse = shadowOf(results).getNextStartedActivity();
        assertEquals(2, browse.getIntExtra("type", -1));

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, browse).setup().get();
        final TextView shot = (TextView) pager.findViewById(R.id.cell_shoot_time);
        // The pager fills the shoot time asynchronously, so this polls for up to 5000 ms before
        // reading the one-based caption, where "2/2" matches grid index 1.
        TestSupport.waitFor(() -> shot.getText().length() > 0, 5000);
        assertEquals("2/2", text(pager, R.id.nav_caption));
        PhotoFixture.click(pager.findViewById(R.id.photo_footer_bar_like_holder));
        // The footer like writes storage type 1 on the photo's own content row.
        assertEquals(1, f.content(7302).getStorageType());
    }

    @Test
    public void libraryTagOpensResultsAndHistoryKeywordCanBeRemovedButNotAnEmptySearch() throws Exception {
        // Added before the screen is built so the history holder shows it when the activity is
        // created.
        SearchHistoryManager.getInstance().addKeyword("city");
        SearchPhotoTagActivity search = Robolectric.buildActivity(SearchPhotoTagActivity.class,
                new Intent(PhotoFixture.app(), SearchPhotoTagActivity.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        // Only spaces: after trimming nothing is left, so the screen shows the blank-search toast,
        // and the null check below shows that it started nothing.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(search.getString(R.string.search_photo_tag_blank), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ViewGroup history = (ViewGroup) search.findViewById(R.id.all_tag_holder);
        assertEquals(1, history.getChildCount());
        // A long press opens a SweetAlertDialog, fetched through ShadowDialog because the screen
        // keeps no reference to it.
        history.getChildAt(0).performLongClick();
        cn.pedant.SweetAlert.SweetAlertDialog dialog =
                (cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming removes the keyword from the manager and its chip from the holder; both are
        // asserted.
        PhotoFixture.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertFalse(SearchHistoryManager.getInstance().containsKeyword("city"));
        assertEquals(0, history.getChildCount());

        ViewGroup library = (ViewGroup) search.findViewById(R.id.tag_holder);
        // The library chip is found by its label rather than its index. If no chip matches, city
        // stays null and the click fails.
        TextView city = null;
        for (int i = 0; i < library.getChildCount(); i++)
            if ("city".equals(((TextView) library.getChildAt(i)).getText().toString()))
                city = (TextView) library.getChildAt(i);
        PhotoFixture.click(city);
        Intent sent = shadowOf(search).getNextStartedActivity();
        // A library tap sends the tag as the "keyword" extra; only photo 7303 carries "city",
        // hence a result count of "1".
        assertEquals("city", sent.getStringExtra("keyword"));
        SearchTagResultActivity results = Robolectric.buildActivity(SearchTagResultActivity.class, sent).setup().get();
        assertEquals("1", text(results, R.id.result_count));
    }
}
