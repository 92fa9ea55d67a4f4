/*
 * Connects BucketImageGridPagerActivity to its layout. bind looks up fifteen views by resource id
 * through the ButterKnife Finder and stores them in the activity's package-visible fields. It also
 * attaches click listeners to nine of those views, and each listener forwards the tap to one of
 * the activity's handler methods. unbind later sets the same fields back to null. The Object
 * overloads are the ViewBinder entry points and only cast and delegate. In the activity, bind runs
 * right after setContentView, so the fields are usable between that point and unbind.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.photobrowser.HackyViewPager;
import com.calsavan.www.R;

public class BucketImageGridPagerActivity$$ViewBinder implements ButterKnife.ViewBinder {
  /**
   * The cast fails with ClassCastException unless target is a BucketImageGridPagerActivity. source
   * is passed on unchanged as the root in which the Finder searches for each id.
   */
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    bind(finder, (BucketImageGridPagerActivity) target, source);
  }

  @Override public void unbind(Object target) {
    unbind((BucketImageGridPagerActivity) target);
  }

  /**
   * Each step looks up one id with findRequiredView, whose description string names the field and
   * any method that depends on it. castView then narrows the result to the field's declared type.
   * header and footerBar are declared as plain View, so they are stored without a cast.
   */
  public void bind(final ButterKnife.Finder finder, final BucketImageGridPagerActivity target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (HackyViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
    view = (View) finder.findRequiredView(source, R.id.layout_content_nav, "field 'header'");
    target.header = view;
    view = (View) finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = (ImageView) finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    // The anonymous listener holds the final target, so a tap forwards the clicked view to
    // onBackClicked on that same activity. The local view variable being reassigned below does not
    // affect the listener.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = (TextView) finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = (View) finder.findRequiredView(source, R.id.nav_right_text, "field 'right_button' and method 'onDoneClicked'");
    target.right_button = (TextView) finder.castView(view, R.id.nav_right_text, "field 'right_button'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onDoneClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_album_footer_bar, "field 'footerBar'");
    target.footerBar = view;
    // bucket_text is both the status text field and the tap target for onReuploadClicked, so a tap
    // on the status line triggers that handler.
    view = (View) finder.findRequiredView(source, R.id.bucket_text, "field 'photoDescTextView' and method 'onReuploadClicked'");
    target.photoDescTextView = (TextView) finder.castView(view, R.id.bucket_text, "field 'photoDescTextView'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onReuploadClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cell_shoot_time, "field 'shootTime'");
    target.shootTime = (TextView) finder.castView(view, R.id.cell_shoot_time, "field 'shootTime'");
    view = (View) finder.findRequiredView(source, R.id.cell_video_duration, "field 'videoDuration'");
    target.videoDuration = (TextView) finder.castView(view, R.id.cell_video_duration, "field 'videoDuration'");
    view = (View) finder.findRequiredView(source, R.id.delete_btn, "field 'trashBtn' and method 'onDeleteClicked'");
    target.trashBtn = (TextView) finder.castView(view, R.id.delete_btn, "field 'trashBtn'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onDeleteClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bucket_trash_btn, "field 'bucket_trash_btn' and method 'onTrashBtnClicked'");
    target.bucket_trash_btn = (ImageView) finder.castView(view, R.id.bucket_trash_btn, "field 'bucket_trash_btn'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onTrashBtnClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_selected, "field 'checkBoxTextView' and method 'onCheckBoxClicked'");
    target.checkBoxTextView = (TextView) finder.castView(view, R.id.cb_selected, "field 'checkBoxTextView'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onCheckBoxClicked(p0);
      }
    });
    // The cb_selected2 text and cb_selected_btn2 image both lead to the activity's sendOriginal
    // toggle. In the same way, cb_selected and cb_selected_btn both lead to the selection toggle.
    view = (View) finder.findRequiredView(source, R.id.cb_selected2, "field 'checkBoxTextView2' and method 'onCheckBox2Clicked'");
    target.checkBoxTextView2 = (TextView) finder.castView(view, R.id.cb_selected2, "field 'checkBoxTextView2'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onCheckBox2Clicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_selected_btn2, "field 'checkBoxImageView2' and method 'onCheckBoxBtn2Clicked'");
    target.checkBoxImageView2 = (ImageView) finder.castView(view, R.id.cb_selected_btn2, "field 'checkBoxImageView2'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onCheckBoxBtn2Clicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cb_selected_btn, "field 'checkBoxImageView' and method 'onCheckBoxBtnClicked'");
    target.checkBoxImageView = (ImageView) finder.castView(view, R.id.cb_selected_btn, "field 'checkBoxImageView'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onCheckBoxBtnClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, in the same order. The click listeners attached in bind are
   * not removed here.
   */
  public void unbind(BucketImageGridPagerActivity target) {
    target.mPager = null;
    target.header = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.right_button = null;
    target.footerBar = null;
    target.photoDescTextView = null;
    target.shootTime = null;
    target.videoDuration = null;
    target.trashBtn = null;
    target.bucket_trash_btn = null;
    target.checkBoxTextView = null;
    target.checkBoxTextView2 = null;
    target.checkBoxImageView2 = null;
    target.checkBoxImageView = null;
  }
}
