/*
 * Binds the views of LiveImagePagerActivity's layout into the activity's fields and attaches click
 * listeners, following ButterKnife's ViewBinder contract. bind looks up each id through the Finder
 * and casts the view to the field's type where the field is not a plain View. Each clickable view
 * gets a small listener object built with this binder and the activity. Views that only carry a
 * handler are not stored in any field. unbind clears every field that bind assigned, but it leaves
 * the listeners attached to their views.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class LiveImagePagerActivity$$ViewBinder implements ButterKnife.ViewBinder {

    /**
     * Untyped entry point called by ButterKnife; the cast makes a wrong target fail with
     * ClassCastException before any view is looked up.
     */
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        bind(finder, (LiveImagePagerActivity) target, source);
    }

    /**
     * Untyped counterpart for unbind, casting in the same way.
     */
    @Override
    public void unbind(Object view) {
        unbind((LiveImagePagerActivity) view);
    }

    /**
     * source is what the Finder searches; findRequiredView throws when an id is absent, and its
     * description string names the field and method that needed the view, so the error points at
     * the dependent code.
     */
    public void bind(ButterKnife.Finder finder, final LiveImagePagerActivity liveImagePagerActivity, Object source) {
        // One lookup serves both the field and its handler: the same view is cast into the field
        // and then given the listener.
        View view = finder.findRequiredView(source, R.id.prompt_bar_change_desc,
                "field 'prompt_bar_change_desc' and method 'onChangePhotoDescClicked'");
        liveImagePagerActivity.prompt_bar_change_desc =
                finder.castView(view, R.id.prompt_bar_change_desc, "field 'prompt_bar_change_desc'");
        view.setOnClickListener(new ChangePhotoDescClickListener(this, liveImagePagerActivity));

        // reportView is a plain View, so it needs no cast and the listener is set on the field
        // directly.
        liveImagePagerActivity.reportView = finder.findRequiredView(source, R.id.prompt_bar_report,
                "field 'reportView' and method 'onReportClicked'");
        liveImagePagerActivity.reportView.setOnClickListener(new ReportClickListener(this, liveImagePagerActivity));

        // The delete dialog's confirm and cancel buttons each get their own listener; the dialog
        // container bound after them is stored without a handler.
        view = finder.findRequiredView(source, R.id.prompt_bar_confirm_dialog_delete,
                "field 'deleteConfirmButton' and method 'deletePhoto'");
        liveImagePagerActivity.deleteConfirmButton =
                finder.castView(view, R.id.prompt_bar_confirm_dialog_delete, "field 'deleteConfirmButton'");
        view.setOnClickListener(new DeletePhotoClickListener(this, liveImagePagerActivity));

        view = finder.findRequiredView(source, R.id.prompt_bar_confirm_dialog_cancel,
                "field 'deleteCancelButton' and method 'cancelDialog'");
        liveImagePagerActivity.deleteCancelButton =
                finder.castView(view, R.id.prompt_bar_confirm_dialog_cancel, "field 'deleteCancelButton'");
        view.setOnClickListener(new CancelDialogClickListener(this, liveImagePagerActivity));

        liveImagePagerActivity.prompt_bar_confirm_dialog =
                finder.findRequiredView(source, R.id.prompt_bar_confirm_dialog,
                        "field 'prompt_bar_confirm_dialog'");

        // The delete, save-to-album and download-original buttons follow the same steps: lookup,
        // cast, then listener.
        view = finder.findRequiredView(source, R.id.prompt_bar_delete,
                "field 'deletePhotoButton' and method 'onDeleteClicked'");
        liveImagePagerActivity.deletePhotoButton =
                finder.castView(view, R.id.prompt_bar_delete, "field 'deletePhotoButton'");
        view.setOnClickListener(new DeleteClickListener(this, liveImagePagerActivity));

        view = finder.findRequiredView(source, R.id.prompt_bar_saveinsystemalbum,
                "field 'downloadThumbnailPhotoButton' and method 'onSaveInSystemAlbumClicked'");
        liveImagePagerActivity.downloadThumbnailPhotoButton =
                finder.castView(view, R.id.prompt_bar_saveinsystemalbum, "field 'downloadThumbnailPhotoButton'");
        view.setOnClickListener(new SaveInAlbumClickListener(this, liveImagePagerActivity));

        view = finder.findRequiredView(source, R.id.prompt_bar_downloadoriginal,
                "field 'downloadOriginalPhotoButton' and method 'onDownloadOriginalClicked'");
        liveImagePagerActivity.downloadOriginalPhotoButton =
                finder.castView(view, R.id.prompt_bar_downloadoriginal, "field 'downloadOriginalPhotoButton'");
        view.setOnClickListener(new DownloadOriginalClickListener(this, liveImagePagerActivity));

        // moreBar, header and footer are kept as plain Views, with no cast and no handler.
        liveImagePagerActivity.moreBar =
                finder.findRequiredView(source, R.id.prompt_bar,
                        "field 'moreBar'");

        // castView converts the view to the field's declared type, here the pager, and fails with
        // the id and description if the types clash.
        liveImagePagerActivity.mPager =
                finder.castView(finder.findRequiredView(source, R.id.pager,
                        "field 'mPager'"),
                        R.id.pager, "field 'mPager'");

        // Like reportView, the address holder is stored untyped and gets its listener through the
        // field.
        liveImagePagerActivity.addressHolder =
                finder.findRequiredView(source, R.id.address_holder,
                        "field 'addressHolder' and method 'onAddressClicked'");
        liveImagePagerActivity.addressHolder.setOnClickListener(new AddressClickListener(this, liveImagePagerActivity));

        // The location, user name, shoot time and avatar views are display-only and get no
        // listener.
        liveImagePagerActivity.locationTextView =
                finder.castView(finder.findRequiredView(source, R.id.cell_location,
                        "field 'locationTextView'"),
                        R.id.cell_location, "field 'locationTextView'");

        liveImagePagerActivity.userNameTextView =
                finder.castView(finder.findRequiredView(source, R.id.cell_user_name,
                        "field 'userNameTextView'"),
                        R.id.cell_user_name, "field 'userNameTextView'");

        liveImagePagerActivity.shootTimeTextView =
                finder.castView(finder.findRequiredView(source, R.id.cell_shoot_time,
                        "field 'shootTimeTextView'"),
                        R.id.cell_shoot_time, "field 'shootTimeTextView'");

        liveImagePagerActivity.userAvatarImageView =
                finder.castView(finder.findRequiredView(source, R.id.cell_user_avatar,
                        "field 'userAvatarImageView'"),
                        R.id.cell_user_avatar, "field 'userAvatarImageView'");

        liveImagePagerActivity.header =
                finder.findRequiredView(source, R.id.layout_content_nav,
                        "field 'header'");

        liveImagePagerActivity.footer =
                finder.findRequiredView(source, R.id.layout_photo_footer_bar,
                        "field 'footer'");

        // The left navigation image is both stored and clickable, and is wired to the back
        // handler.
        view = finder.findRequiredView(source, R.id.nav_left_image,
                "field 'left_nav_imageview' and method 'onBackClicked'");
        liveImagePagerActivity.left_nav_imageview =
                finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new BackClickListener2(this, liveImagePagerActivity));

        // The right navigation image and the caption are display-only here.
        liveImagePagerActivity.right_nav_imageview =
                finder.castView(finder.findRequiredView(source, R.id.nav_right_image,
                        "field 'right_nav_imageview'"),
                        R.id.nav_right_image, "field 'right_nav_imageview'");

        liveImagePagerActivity.nav_caption =
                finder.castView(finder.findRequiredView(source, R.id.nav_caption,
                        "field 'nav_caption'"),
                        R.id.nav_caption, "field 'nav_caption'");

        // The like flag is stored and clickable; the like and comment counts after it are
        // display-only.
        view = finder.findRequiredView(source, R.id.photo_footer_bar_like,
                "field 'like_flag' and method 'onLikeClicked'");
        liveImagePagerActivity.like_flag =
                finder.castView(view, R.id.photo_footer_bar_like, "field 'like_flag'");
        view.setOnClickListener(new LikeClickListener2(this, liveImagePagerActivity));

        liveImagePagerActivity.like_count =
                finder.castView(finder.findRequiredView(source, R.id.like_count,
                        "field 'like_count'"),
                        R.id.like_count, "field 'like_count'");

        liveImagePagerActivity.comment_count =
                finder.castView(finder.findRequiredView(source, R.id.comment_count,
                        "field 'comment_count'"),
                        R.id.comment_count, "field 'comment_count'");

        // The description input holder takes clicks, while the input inside it is stored without a
        // handler.
        view = finder.findRequiredView(source, R.id.footer_bar_desc_input_holder,
                "field 'footer_bar_desc_input_holder' and method 'onDescHolderClicked'");
        liveImagePagerActivity.footer_bar_desc_input_holder =
                finder.castView(view, R.id.footer_bar_desc_input_holder, "field 'footer_bar_desc_input_holder'");
        view.setOnClickListener(new DescHolderClickListener(this, liveImagePagerActivity));

        liveImagePagerActivity.footer_bar_desc_input =
                finder.castView(finder.findRequiredView(source, R.id.footer_bar_desc_input,
                        "field 'footer_bar_desc_input'"),
                        R.id.footer_bar_desc_input, "field 'footer_bar_desc_input'");

        // These eight views are looked up only to attach handlers; bind keeps no reference to
        // them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.prompt_bar_cancel, "method 'onCancelClicked'");
        view.setOnClickListener(new CancelClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.prompt_bar_photodetails, "method 'onPhotoDetailskClicked'");
        view.setOnClickListener(new PhotoDetailsClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.prompt_bar_change_tag, "method 'onChangePhotoTagClicked'");
        view.setOnClickListener(new ChangePhotoTagClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.prompt_bar_redownload_video, "method 'onRedownloadVideoClicked'");
        view.setOnClickListener(new RedownloadVideoClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.photo_footer_bar_share, "method 'onSharingClicked'");
        view.setOnClickListener(new SharingClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.prompt_bar_forward, "method 'onForwardClicked'");
        view.setOnClickListener(new ForwardClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.photo_footer_bar_comment, "method 'onCommentClicked'");
        view.setOnClickListener(new CommentClickListener(this, liveImagePagerActivity));
        view = finder.findRequiredView(source, R.id.album_footer_bar_more, "method 'onMoreClicked'");
        view.setOnClickListener(new MoreClickListener(this, liveImagePagerActivity));
    }

    /**
     * Nulls each of the 25 fields assigned in bind so the activity no longer holds those views;
     * click listeners set during bind are not removed.
     */
    public void unbind(LiveImagePagerActivity target) {
        target.prompt_bar_change_desc = null;
        target.reportView = null;
        target.deleteConfirmButton = null;
        target.deleteCancelButton = null;
        target.prompt_bar_confirm_dialog = null;
        target.deletePhotoButton = null;
        target.downloadThumbnailPhotoButton = null;
        target.downloadOriginalPhotoButton = null;
        target.moreBar = null;
        target.mPager = null;
        target.addressHolder = null;
        target.locationTextView = null;
        target.userNameTextView = null;
        target.shootTimeTextView = null;
        target.userAvatarImageView = null;
        target.header = null;
        target.footer = null;
        target.left_nav_imageview = null;
        target.right_nav_imageview = null;
        target.nav_caption = null;
        target.like_flag = null;
        target.like_count = null;
        target.comment_count = null;
        target.footer_bar_desc_input_holder = null;
        target.footer_bar_desc_input = null;
    }
}
