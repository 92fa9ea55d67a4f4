package com.calsavan.photobrowser;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ImagePagerActivity$$ViewBinder<T extends ImagePagerActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.header = (View) finder.findRequiredView(source, R.id.layout_content_nav, "field 'header'");
        target.footer = (View) finder.findRequiredView(source, R.id.layout_photo_footer_bar, "field 'footer'");
        target.mPager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
        target.locationTextView = finder.castView((View) finder.findRequiredView(source, R.id.cell_location, "field 'locationTextView'"), R.id.cell_location, "field 'locationTextView'");
        target.shootTimeTextView = finder.castView((View) finder.findRequiredView(source, R.id.cell_shoot_time, "field 'shootTimeTextView'"), R.id.cell_shoot_time, "field 'shootTimeTextView'");
        view = (View) finder.findRequiredView(source, R.id.address_holder, "field 'addressHolder' and method 'onAddressClicked'");
        target.addressHolder = view;
        view.setOnClickListener(new AddressClickListener2(this, target));
        target.like_flag = finder.castView((View) finder.findRequiredView(source, R.id.photo_footer_bar_like, "field 'like_flag'"), R.id.photo_footer_bar_like, "field 'like_flag'");
        target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
        target.left_nav_imageview = finder.castView((View) finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview'"), R.id.nav_left_image, "field 'left_nav_imageview'");
        target.right_nav_imageview = finder.castView((View) finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'"), R.id.nav_right_image, "field 'right_nav_imageview'");
        target.like_count = finder.castView((View) finder.findRequiredView(source, R.id.like_count, "field 'like_count'"), R.id.like_count, "field 'like_count'");
        target.comment_count = finder.castView((View) finder.findRequiredView(source, R.id.comment_count, "field 'comment_count'"), R.id.comment_count, "field 'comment_count'");
        target.userAvatarImageView = finder.castView((View) finder.findRequiredView(source, R.id.cell_user_avatar, "field 'userAvatarImageView'"), R.id.cell_user_avatar, "field 'userAvatarImageView'");
        target.userNameTextView = finder.castView((View) finder.findRequiredView(source, R.id.cell_user_name, "field 'userNameTextView'"), R.id.cell_user_name, "field 'userNameTextView'");
        target.moreBar = (View) finder.findRequiredView(source, R.id.prompt_bar, "field 'moreBar'");
        view = (View) finder.findRequiredView(source, R.id.footer_bar_desc_input_holder, "field 'footer_bar_desc_input_holder' and method 'onDescHolderClicked'");
        target.footer_bar_desc_input_holder = finder.castView(view, R.id.footer_bar_desc_input_holder, "field 'footer_bar_desc_input_holder'");
        view.setOnClickListener(new DescHolderClickListener2(this, target));
        target.footer_bar_desc_input = finder.castView((View) finder.findRequiredView(source, R.id.footer_bar_desc_input, "field 'footer_bar_desc_input'"), R.id.footer_bar_desc_input, "field 'footer_bar_desc_input'");
        target.prompt_bar_confirm_dialog = (View) finder.findRequiredView(source, R.id.prompt_bar_confirm_dialog, "field 'prompt_bar_confirm_dialog'");
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_downloadoriginal, "field 'downloadOriginalPhotoButton' and method 'onDownloadOriginalClicked'");
        target.downloadOriginalPhotoButton = finder.castView(view, R.id.prompt_bar_downloadoriginal, "field 'downloadOriginalPhotoButton'");
        view.setOnClickListener(new DownloadOriginalClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_saveinsystemalbum, "field 'downloadThumbnailPhotoButton' and method 'onSaveInSystemAlbumClicked'");
        target.downloadThumbnailPhotoButton = finder.castView(view, R.id.prompt_bar_saveinsystemalbum, "field 'downloadThumbnailPhotoButton'");
        view.setOnClickListener(new SaveInSystemAlbumClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_confirm_dialog_cancel, "field 'deleteCancelButton' and method 'cancelDialog'");
        target.deleteCancelButton = finder.castView(view, R.id.prompt_bar_confirm_dialog_cancel, "field 'deleteCancelButton'");
        view.setOnClickListener(new CancelDialogClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_confirm_dialog_delete, "field 'deleteConfirmButton' and method 'deletePhoto'");
        target.deleteConfirmButton = finder.castView(view, R.id.prompt_bar_confirm_dialog_delete, "field 'deleteConfirmButton'");
        view.setOnClickListener(new DeletePhotoClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_delete, "field 'deletePhotoButton' and method 'onDeleteClicked'");
        target.deletePhotoButton = finder.castView(view, R.id.prompt_bar_delete, "field 'deletePhotoButton'");
        view.setOnClickListener(new DeleteClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_change_desc, "field 'prompt_bar_change_desc' and method 'onChangePhotoDescClicked'");
        target.prompt_bar_change_desc = finder.castView(view, R.id.prompt_bar_change_desc, "field 'prompt_bar_change_desc'");
        view.setOnClickListener(new ChangeDescClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_cancel, "method 'onCancelClicked'");
        view.setOnClickListener(new CancelClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_showdetails, "method 'onPhotoDetailskClicked'");
        view.setOnClickListener(new PhotoDetailsClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_redownload_video, "method 'onRedownloadVideoClicked'");
        view.setOnClickListener(new RedownloadVideoClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_change_tag, "method 'onChangePhotoTagClicked'");
        view.setOnClickListener(new ChangeTagClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_sharing, "method 'onSharingClicked'");
        view.setOnClickListener(new SharingClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_forwarding, "method 'onForwardClicked'");
        view.setOnClickListener(new ForwardClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.nav_back, "method 'onBackClicked'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.photo_footer_bar_like_holder, "method 'onLikeClicked'");
        view.setOnClickListener(new LikeClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.photo_footer_bar_comment, "method 'onCommentClicked'");
        view.setOnClickListener(new CommentClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.prompt_bar_more, "method 'onMoreClicked'");
        view.setOnClickListener(new MoreClickListener2(this, target));
    }

    @Override public void unbind(T target) {
        target.header = null;
        target.footer = null;
        target.mPager = null;
        target.locationTextView = null;
        target.shootTimeTextView = null;
        target.addressHolder = null;
        target.like_flag = null;
        target.nav_caption = null;
        target.left_nav_imageview = null;
        target.right_nav_imageview = null;
        target.like_count = null;
        target.comment_count = null;
        target.userAvatarImageView = null;
        target.userNameTextView = null;
        target.moreBar = null;
        target.footer_bar_desc_input_holder = null;
        target.footer_bar_desc_input = null;
        target.prompt_bar_confirm_dialog = null;
        target.downloadOriginalPhotoButton = null;
        target.downloadThumbnailPhotoButton = null;
        target.deleteCancelButton = null;
        target.deleteConfirmButton = null;
        target.deletePhotoButton = null;
        target.prompt_bar_change_desc = null;
    }
}
