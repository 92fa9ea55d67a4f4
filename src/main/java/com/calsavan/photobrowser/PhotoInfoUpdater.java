/*
 * Fills the photo browser's footer and info views for one photo, using values that a PhotoLoadTask
 * gathered beforehand. As a Runnable that changes view state, it has to run on the thread that
 * owns those views. It first drops the update when the album's index type no longer equals the
 * activity's position, then sets the description line, like icon and counts, avatar, shoot time,
 * address, uploader name, and which edit, delete and download buttons appear.
 */
package com.calsavan.photobrowser;

import android.view.View;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.ContentIndex;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoInfoUpdater implements Runnable
{
    final PhotoLoadTask owner;
    final ContentIndex album;
    final ContentDesc desc;
    final Content photo;
    final long likeCount;
    final long commentCount;
    final String shootTime;
    final String userName;
    final long ownerId;


    PhotoInfoUpdater(PhotoLoadTask owner, ContentIndex album, ContentDesc desc, Content photo, long likeCount, long commentCount, String shootTime, String userName, long ownerId)
    {
        this.owner = owner;
        this.album = album;
        this.desc = desc;
        this.photo = photo;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.shootTime = shootTime;
        this.userName = userName;
        this.ownerId = ownerId;
    }

    @Override
    public void run()
    {
        // The pager has moved on to another page since this update was scheduled
        if (album.getIndexType() != owner.activity.position)
        {
            Logger.log(owner.activity.simpleName, "skip =============");
            return;
        }
        // Cleared first so a previous page's description never remains when this photo has none.
        owner.activity.footer_bar_desc_input.setText("");
        // needShow stays true when desc is null or its text is empty, so both cases fall to the
        // prompt-or-hide choice below.
        boolean needShow = true;
        if (desc != null)
        {
            if (desc.getText() != null && desc.getText().length() != 0)
            {
                owner.activity.footer_bar_desc_input.setText(desc.getText());
                owner.activity.footer_bar_desc_input_holder.setVisibility(View.VISIBLE);
                needShow = false;
            }
            else
            {
                needShow = true;
            }
        }
        if (needShow)
        {
            // Only when the photo's album id equals the current user's uid is an empty description
            // shown as the add-description prompt; otherwise the holder is hidden.
            if (photo.getAlbumId() == TuApplication.getInstance().getCurrentUser().getUid())
            {
                owner.activity.footer_bar_desc_input.setText(owner.activity.getString(R.string.add_desc_prompt));
                owner.activity.footer_bar_desc_input_holder.setVisibility(View.VISIBLE);
            }
            else
            {
                owner.activity.footer_bar_desc_input_holder.setVisibility(View.GONE);
            }
        }

        // Storage type 1 selects the imagelist_liked drawable; every other value selects
        // imagelist_like.
        if (photo.getStorageType() == 1)
        {
            owner.activity.like_flag.setImageResource(R.drawable.imagelist_liked);
        }

        else
        {
            owner.activity.like_flag.setImageResource(R.drawable.imagelist_like);
        }

        // A zero count hides the label but still resets its text to 0; a count of 3 makes it
        // visible with the text 3.
        if (likeCount == 0)
        {
            owner.activity.like_count.setVisibility(View.GONE);
            owner.activity.like_count.setText("0");
        }
        else
        {
            owner.activity.like_count.setVisibility(View.VISIBLE);
            owner.activity.like_count.setText(likeCount + "");
        }

        // Comments follow the same rule as likes: hidden at zero, shown with the number otherwise.
        if (commentCount == 0)
        {
            owner.activity.comment_count.setVisibility(View.GONE);
            owner.activity.comment_count.setText("0");
        }
        else
        {
            owner.activity.comment_count.setVisibility(View.VISIBLE);
            owner.activity.comment_count.setText(commentCount + "");
        }

        // The avatar url is derived from the uploader id, not from the owner id.
        String _avatar = ServerUrls.getAvatarUrl(photo.getUploaderId());
        ImageLoader.getInstance().displayImage(_avatar, owner.activity.userAvatarImageView, owner.activity.displayOptions);
        owner.activity.shootTimeTextView.setText(shootTime);

        String addr = photo.getAddress();
        // An empty address or the literal text (null) counts as no address; a nonzero latitude
        // then still shows the holder with the generic shoot-address label, and only with neither
        // is the holder hidden.
        if (addr.length() > 0 && !addr.equalsIgnoreCase("(null)"))
        {
            owner.activity.addressHolder.setVisibility(View.VISIBLE);
            owner.activity.locationTextView.setText(addr);
        }
        else if (photo.getLatitude() != 0)
        {
            owner.activity.addressHolder.setVisibility(View.VISIBLE);
            owner.activity.locationTextView.setText(R.string.shoot_addr);
        }
        else
        {
            owner.activity.addressHolder.setVisibility(View.GONE);
            owner.activity.locationTextView.setText("");
        }

        String name = userName;
        // When uploader and owner ids differ, the forward suffix is appended to the uploader name.
        if (photo.getUploaderId() != photo.getOwnerId())
        {
            name += owner.activity.getString(R.string.photobrowser_forwardname);
        }
        owner.activity.userNameTextView.setText(name);

        UserInfo my = TuApplication.getInstance().getCurrentUser();
        // Delete and change-description controls are hidden only when the current user is neither
        // the uploader nor ownerId; either match shows both.
        if (photo.getUploaderId() != my.getUid() && my.getUid() != ownerId)
        {
            owner.activity.deletePhotoButton.setVisibility(View.GONE);
            owner.activity.prompt_bar_change_desc.setVisibility(View.GONE);
        }
        else
        {
            owner.activity.deletePhotoButton.setVisibility(View.VISIBLE);
            owner.activity.prompt_bar_change_desc.setVisibility(View.VISIBLE);
        }
        // Only photos with original 1 and content type 0 or 2 get the original-download button;
        // every other combination shows the thumbnail-download button instead.
        if (photo.getOriginal() == 1 && (photo.getContentType() == 0 || photo.getContentType() == 2)){
            owner.activity.downloadOriginalPhotoButton.setVisibility(View.VISIBLE);
            owner.activity.downloadThumbnailPhotoButton.setVisibility(View.GONE);
        } else {
            owner.activity.downloadOriginalPhotoButton.setVisibility(View.GONE);
            owner.activity.downloadThumbnailPhotoButton.setVisibility(View.VISIBLE);
        }

    }
}
