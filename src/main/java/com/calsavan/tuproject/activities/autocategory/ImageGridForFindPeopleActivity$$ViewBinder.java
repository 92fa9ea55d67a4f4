/*
 * Binds the views and click handlers of ImageGridForFindPeopleActivity to its layout for
 * ButterKnife. bind looks up each required view by id in source, casts it to the field's type and
 * assigns it to the target. Where a handler method is named, it attaches a listener object built
 * from this binder and the target. unbind clears only the eleven field references; the listeners
 * stay on their views. A missing required view makes the lookup fail, and the description string
 * names the field or method it was meant for.
 */
package com.calsavan.tuproject.activities.autocategory;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ImageGridForFindPeopleActivity$$ViewBinder implements ButterKnife.ViewBinder<ImageGridForFindPeopleActivity> {
  /**
   * Each view that has both a field and a handler is looked up once into the shared local view.
   * That one reference is then both cast into the field and given its click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final ImageGridForFindPeopleActivity target, Object source) {

    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.nav_right_image, "field 'right_image' and method 'onMenuClicked'");
    target.right_image = finder.castView(view, R.id.nav_right_image, "field 'right_image'");
    view.setOnClickListener(new FindPeopleMenuClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.nav_right_text, "field 'right_button' and method 'onDoneClicked'");
    target.right_button = finder.castView(view, R.id.nav_right_text, "field 'right_button'");
    view.setOnClickListener(new FindPeopleDoneClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.nav_left_image, "field 'back_img' and method 'onBackClicked'");
    target.back_img = finder.castView(view, R.id.nav_left_image, "field 'back_img'");
    view.setOnClickListener(new FindPeopleBackClickListener(this, target));
    target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    view = (View) finder.findRequiredView(source, R.id.tip_holder, "field 'tip_holder' and method 'onHolderClicked'");
    // The tip_holder field is declared as a plain View, so it is assigned without a cast.
    target.tip_holder = view;
    view.setOnClickListener(new FindPeopleHolderClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tip_image, "field 'tip_image' and method 'onTipClicked'");
    target.tip_image = finder.castView(view, R.id.tip_image, "field 'tip_image'");
    view.setOnClickListener(new FindPeopleTipClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.cb_selected_btn, "field 'checkBoxImageView' and method 'onCheckBoxBtnClicked'");
    target.checkBoxImageView = finder.castView(view, R.id.cb_selected_btn, "field 'checkBoxImageView'");
    view.setOnClickListener(new FindPeopleCheckBoxBtnClickListener(this, target));
    target.bottomBar = finder.findRequiredView(source, R.id.bottombar, "field 'bottomBar'");
    target.create_album_input = finder.castView((View) finder.findRequiredView(source, R.id.create_album_input, "field 'create_album_input'"), R.id.create_album_input, "field 'create_album_input'");
    target.albumDialog = finder.castView((View) finder.findRequiredView(source, R.id.album_dialog, "field 'albumDialog'"), R.id.album_dialog, "field 'albumDialog'");
    // The views cb_selected, create_album_cancel and create_album_confirm have no fields. They are
    // looked up only so a click listener can be attached, which is why unbind has nothing to clear
    // for them.
    view = (View) finder.findRequiredView(source, R.id.cb_selected, "method 'onCheckBoxClicked'");
    view.setOnClickListener(new FindPeopleCheckBoxClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.create_album_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new FindPeopleCancelClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.create_album_confirm, "method 'onCreateClicked'");
    view.setOnClickListener(new FindPeopleCreateClickListener(this, target));
  }

  /**
   * Nulls exactly the eleven fields assigned in bind so the activity no longer holds those views.
   * Click listeners set in bind are left in place.
   */
  @Override public void unbind(ImageGridForFindPeopleActivity target) {
    target.mViewPager = null;
    target.right_image = null;
    target.right_button = null;
    target.back_img = null;
    target.nav_caption = null;
    target.tip_holder = null;
    target.tip_image = null;
    target.checkBoxImageView = null;
    target.bottomBar = null;
    target.create_album_input = null;
    target.albumDialog = null;
  }
}
