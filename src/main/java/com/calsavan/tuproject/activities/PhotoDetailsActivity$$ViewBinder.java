/*
 * Wires the photo details screen's views to the activity's fields and its back button to
 * onBackClicked. bind looks up each required view by id in source, casts it to the field's
 * declared type and stores it on the target. unbind sets the same eleven fields to null so the
 * activity no longer holds the views. bind must run before any of these fields is read.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class PhotoDetailsActivity$$ViewBinder implements ButterKnife.ViewBinder<PhotoDetailsActivity> {
  @Override public void bind(ButterKnife.Finder finder, final PhotoDetailsActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure. mapHolder is stored without castView because the field is a plain
    // View.
    view = finder.findRequiredView(source, R.id.map_holder, "field 'mapHolder'");
    target.mapHolder = view;
    view = finder.findRequiredView(source, R.id.meta_holder, "field 'metaHolder'");
    target.metaHolder = finder.castView(view, R.id.meta_holder, "field 'metaHolder'");
    view = finder.findRequiredView(source, R.id.cell_map, "field 'map_imageview'");
    target.map_imageview = finder.castView(view, R.id.cell_map, "field 'map_imageview'");
    view = finder.findRequiredView(source, R.id.cell_photo, "field 'photo_imageview'");
    target.photo_imageview = finder.castView(view, R.id.cell_photo, "field 'photo_imageview'");
    view = finder.findRequiredView(source, R.id.cell_address, "field 'address_textview'");
    target.address_textview = finder.castView(view, R.id.cell_address, "field 'address_textview'");
    view = finder.findRequiredView(source, R.id.cell_photo_time, "field 'time_textview'");
    target.time_textview = finder.castView(view, R.id.cell_photo_time, "field 'time_textview'");
    view = finder.findRequiredView(source, R.id.cell_photo_date, "field 'date_textview'");
    target.date_textview = finder.castView(view, R.id.cell_photo_date, "field 'date_textview'");
    view = finder.findRequiredView(source, R.id.cell_photo_source, "field 'source_textview'");
    target.source_textview = finder.castView(view, R.id.cell_photo_source, "field 'source_textview'");
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    // The listener is attached to the looked-up view itself, so it stays in place even if
    // left_nav_imageview is later reassigned. DebouncingOnClickListener filters rapid repeated
    // taps before doClick forwards them to onBackClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onBackClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.tag_holder, "field 'tag_holder'");
    target.tag_holder = finder.castView(view, R.id.tag_holder, "field 'tag_holder'");
  }

  /**
   * Only fields are cleared here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(PhotoDetailsActivity target) {
    target.mapHolder = null;
    target.metaHolder = null;
    target.map_imageview = null;
    target.photo_imageview = null;
    target.address_textview = null;
    target.time_textview = null;
    target.date_textview = null;
    target.source_textview = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.tag_holder = null;
  }
}
