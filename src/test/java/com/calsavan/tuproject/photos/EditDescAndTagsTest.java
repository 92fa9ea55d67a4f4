/*
 * Drives the photo description and tag editors as the photo browser opens them, then checks what
 * they saved through the description, tag and tag library managers. Each test starts from a
 * signed-in user with one synced photo, 7201. The editor's Intent comes from clicking the
 * browser's more button and then an action button, so the editor gets whatever extras the browser
 * puts in. Clicks go through PhotoFixture.click, which runs the main looper after each click so
 * that the next click is let through.
 */
package com.calsavan.tuproject.photos;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.ChangePhotoDescActivity;
import com.calsavan.tuproject.activities.ChangePhotoTagActivity;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.manager.TagLibraryManager;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditDescAndTagsTest {

    /**
     * Holds the signed-in user and the album id. setUp rebuilds it for each test.
     */
    private PhotoFixture f;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        f = PhotoFixture.signedInWithAlbum("Ann");
        f.addPhoto(7201);
        // Sync has to follow addPhoto so that photo 7201 is in the local album listing that
        // browserSends reads before it opens the browser.
        f.sync();
    }

    /**
     * Opens the browser on the album's first photo, clicks the more button and then the given
     * action, and returns the Intent the browser started. The action id decides which editor that
     * Intent targets.
     */
    private Intent fromBrowser(int action) throws Exception {
        return f.browserSends(R.id.prompt_bar_more, action);
    }

    /**
     * Replaces the whole text at once rather than sending key presses.
     */
    private static void type(EditText edit, String text) {
        edit.setText(text);
    }

    @Test
    public void ownerWritesADescriptionThatIsKeptForSync() throws Exception {
        Intent intent = fromBrowser(R.id.prompt_bar_change_desc);
        ChangePhotoDescActivity activity = Robolectric.buildActivity(ChangePhotoDescActivity.class, intent).setup().get();
        // Leading and trailing spaces are typed on purpose: the assertion below expects the saved
        // text trimmed to "Sunset at the pier".
        type((EditText) activity.findViewById(R.id.photo_desc), "  Sunset at the pier ");
        PhotoFixture.click(activity.findViewById(R.id.nav_right_text));

        assertTrue(activity.isFinishing());
        ContentDesc desc = ContentDescManager.getInstance().getContentDesc(f.albumId, 7201);
        assertEquals("Sunset at the pier", desc.getText());
        // The first description saved on the photo is expected to get sort index 1.
        assertEquals(1, desc.getSortIndex());
        // getUploaderId's value is boxed with Long.valueOf so that assertEquals compares two Long
        // objects rather than mixing types.
        assertEquals(f.user.getUid(), Long.valueOf(desc.getUploaderId()));
    }

    @Test
    public void refusedDescriptionsKeepTheScreenAndSaveNothing() throws Exception {
        Intent intent = fromBrowser(R.id.prompt_bar_change_desc);
        ChangePhotoDescActivity activity = Robolectric.buildActivity(ChangePhotoDescActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.photo_desc);
        // Each row is an input and the toast it must raise: spaces only are blank, 51 'x'
        // characters (51 NUL chars, each replaced) are too long, and the apostrophe is refused as
        // an invalid character.
        String[][] cases = {
            {"   ", activity.getString(R.string.change_photo_desc_blank)},
            {new String(new char[51]).replace('\0', 'x'), activity.getString(R.string.change_photo_desc_error)},
            {"it's", activity.getString(R.string.text_invalid_char_error)},
        };
        for (String[] c : cases) {
            type(edit, c[0]);
            PhotoFixture.click(activity.findViewById(R.id.nav_right_text));
            // Only the latest toast is read, so a case that raised no toast of its own would leave
            // the previous one showing; with differing texts the check still fails.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
        // None of the three refusals may leave a description for the photo.
        assertNull(ContentDescManager.getInstance().getContentDesc(f.albumId, 7201));
    }

    @Test
    public void newTagIsSavedOnThePhotoAndInTheLibrary() throws Exception {
        Intent intent = fromBrowser(R.id.prompt_bar_change_tag);
        ChangePhotoTagActivity activity = Robolectric.buildActivity(ChangePhotoTagActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.photo_desc);
        type(edit, "beach");
        // The Done action adds the typed tag to the holder, which is then expected to have two
        // children.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tag_holder)).getChildCount());
        PhotoFixture.click(activity.findViewById(R.id.nav_right_text));

        assertTrue(activity.isFinishing());
        // Active tag entries are looked up by content id alone: exactly one, "beach".
        List<TagContent> tags = TagContentManager.getInstance().getActiveEntries(7201);
        assertEquals(1, tags.size());
        assertEquals("beach", tags.get(0).getTag());
        // Saving also puts the new tag into the tag library.
        assertTrue(TagLibraryManager.getInstance().containsLibrary("beach"));
    }

    @Test
    public void invalidOrNoTagIsRefused() throws Exception {
        Intent intent = fromBrowser(R.id.prompt_bar_change_tag);
        ChangePhotoTagActivity activity = Robolectric.buildActivity(ChangePhotoTagActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.photo_desc);
        // "two words!" contains a space and a '!' and is refused on Done with the tag_limit toast.
        // No tag is added, so the save click that follows raises the blank-tag toast.
        type(edit, "two words!");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.tag_limit), ShadowToast.getTextOfLatestToast());
        PhotoFixture.click(activity.findViewById(R.id.nav_right_text));
        assertEquals(activity.getString(R.string.change_photo_tag_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither refusal may store a tag entry for the photo.
        assertEquals(0, TagContentManager.getInstance().getActiveEntries(7201).size());
    }
}
