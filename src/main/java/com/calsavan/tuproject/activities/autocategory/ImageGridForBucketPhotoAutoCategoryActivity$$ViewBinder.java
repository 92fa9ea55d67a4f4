/*
 * Wires the bucket photo grid screen to its layout. bind looks up each id in the source as
 * required, so a layout missing any of them fails with the lookup's description, which names the
 * field and method the view serves. Each found view is cast to its field's type and stored. Ten of
 * the views also get a click listener built from this binder and the target. unbind clears the
 * seventeen fields that bind sets.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ImageGridForBucketPhotoAutoCategoryActivity$$ViewBinder implements ButterKnife.ViewBinder<ImageGridForBucketPhotoAutoCategoryActivity> {
    @Override
    public void bind(final ButterKnife.Finder finder, final ImageGridForBucketPhotoAutoCategoryActivity target, Object source) {
        View view;
        // castView is generic, so sliding_tabs and mViewPager take their types from their field
        // declarations without an explicit cast.
        target.sliding_tabs = finder.castView(finder.findRequiredView(source, R.id.sliding_tabs, "field 'sliding_tabs'"), R.id.sliding_tabs, "field 'sliding_tabs'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
        // bottomBar, holder and opBar are plain Views, so the found view is stored directly and
        // castView is skipped.
        target.bottomBar = (View) finder.findRequiredView(source, R.id.bottombar, "field 'bottomBar'");
        target.holder = (View) finder.findRequiredView(source, R.id.holder, "field 'holder'");
        target.DoneTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.opbar_backup, "field 'DoneTextView'"), R.id.opbar_backup, "field 'DoneTextView'");
        target.headerSplitLine = (ImageView) finder.castView(finder.findRequiredView(source, R.id.app_bar_shadow1, "field 'headerSplitLine'"), R.id.app_bar_shadow1, "field 'headerSplitLine'");
        target.headerSplitLine2 = (ImageView) finder.castView(finder.findRequiredView(source, R.id.app_bar_shadow2, "field 'headerSplitLine2'"), R.id.app_bar_shadow2, "field 'headerSplitLine2'");
        target.opBar = (View) finder.findRequiredView(source, R.id.opbar, "field 'opBar'");
        // When a view is both a field and a click target, one lookup serves both: the view is cast
        // into the field, then the same reference receives the listener.
        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_button' and method 'onDoneClicked'");
        target.right_button = (TextView) finder.castView(view, R.id.nav_right_text, "field 'right_button'");
        view.setOnClickListener(new DoneClickListener(this, target));
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'back_img' and method 'onBackClicked'");
        target.back_img = (ImageView) finder.castView(view, R.id.nav_left_image, "field 'back_img'");
        view.setOnClickListener(new BucketBackClickListener(this, target));
        target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
        view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_image' and method 'onMenuClicked'");
        target.right_image = (ImageView) finder.castView(view, R.id.nav_right_image, "field 'right_image'");
        view.setOnClickListener(new BucketMenuClickListener(this, target));
        // tip_holder is kept as a plain View, so the looked-up view is assigned with no cast
        // before the listener is attached.
        view = finder.findRequiredView(source, R.id.tip_holder, "field 'tip_holder' and method 'onHolderClicked'");
        target.tip_holder = view;
        view.setOnClickListener(new BucketHolderClickListener(this, target));
        view = finder.findRequiredView(source, R.id.tip_image, "field 'tip_image' and method 'onTipClicked'");
        target.tip_image = (ImageView) finder.castView(view, R.id.tip_image, "field 'tip_image'");
        view.setOnClickListener(new BucketTipClickListener(this, target));
        // The checkbox image field and the cb_selected view bound further down use different ids
        // and get separate listener classes.
        view = finder.findRequiredView(source, R.id.cb_selected_btn, "field 'checkBoxImageView' and method 'onCheckBoxBtnClicked'");
        target.checkBoxImageView = (ImageView) finder.castView(view, R.id.cb_selected_btn, "field 'checkBoxImageView'");
        view.setOnClickListener(new BucketCheckBoxBtnClickListener(this, target));
        // create_album_input and albumDialog take their types from their fields through the
        // generic castView.
        target.create_album_input = finder.castView(finder.findRequiredView(source, R.id.create_album_input, "field 'create_album_input'"), R.id.create_album_input, "field 'create_album_input'");
        target.albumDialog = finder.castView(finder.findRequiredView(source, R.id.album_dialog, "field 'albumDialog'"), R.id.album_dialog, "field 'albumDialog'");
        // The last four ids only receive click listeners and no field keeps them, so each
        // description names just the method.
        view = finder.findRequiredView(source, R.id.cb_selected, "method 'onCheckBoxClicked'");
        view.setOnClickListener(new BucketCheckBoxClickListener(this, target));
        view = finder.findRequiredView(source, R.id.opbar_select, "method 'onSelectBtnClicked'");
        view.setOnClickListener(new BucketSelectBtnClickListener(this, target));
        // The cancel and confirm listeners for the album dialog are attached here whether or not
        // the dialog is showing.
        view = finder.findRequiredView(source, R.id.create_album_cancel, "method 'onCancelClicked'");
        view.setOnClickListener(new BucketCancelClickListener(this, target));
        view = finder.findRequiredView(source, R.id.create_album_confirm, "method 'onCreateClicked'");
        view.setOnClickListener(new CreateClickListener(this, target));
    }

    @Override
    public void unbind(ImageGridForBucketPhotoAutoCategoryActivity target) {
        // Clears exactly the seventeen fields set in bind, in the same order; the listeners
        // attached in bind are left on their views.
        target.sliding_tabs = null;
        target.mViewPager = null;
        target.bottomBar = null;
        target.holder = null;
        target.DoneTextView = null;
        target.headerSplitLine = null;
        target.headerSplitLine2 = null;
        target.opBar = null;
        target.right_button = null;
        target.back_img = null;
        target.nav_caption = null;
        target.right_image = null;
        target.tip_holder = null;
        target.tip_image = null;
        target.checkBoxImageView = null;
        target.create_album_input = null;
        target.albumDialog = null;

    }
}
