/*
 * Connects GeneralSettingActivity's views and click handlers to its layout. bind resolves each id
 * in source, stores the four annotated views in the target and routes clicks on the back button
 * and the two clean buttons to the activity; unbind sets the stored views back to null.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class GeneralSettingActivity$$ViewBinder implements ButterKnife.ViewBinder<GeneralSettingActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final GeneralSettingActivity target, Object source) {
    View view;
    // A missing id fails here with the quoted field name, so the layout must contain all seven ids
    // bound in this method.
    target.cleanThumbnailDescTextView = finder.castView(finder.findRequiredView(source, R.id.clean_thumbnail_desc, "field 'cleanThumbnailDescTextView'"), R.id.clean_thumbnail_desc, "field 'cleanThumbnailDescTextView'");
    target.cleanVideoDescTextView = finder.castView(finder.findRequiredView(source, R.id.clean_video_desc, "field 'cleanVideoDescTextView'"), R.id.clean_video_desc, "field 'cleanVideoDescTextView'");
    target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClicked(p0);
        }
      });
    // The clean buttons are bound for clicks only; no field holds them, so unbind leaves them
    // alone.
    view = finder.findRequiredView(source, R.id.clean_photo_btn, "method 'onCleanPhotoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCleanPhotoClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clean_video_btn, "method 'onCleanVideoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCleanVideoClicked(p0);
        }
      });
  }

  /**
   * The listeners remain attached after unbind; only the field references are dropped.
   */
  @Override public void unbind(GeneralSettingActivity target) {
    target.cleanThumbnailDescTextView = null;
    target.cleanVideoDescTextView = null;
    target.nav_caption = null;
    target.left_nav_imageview = null;
  }
}
