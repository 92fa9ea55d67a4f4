/*
 * Connects ForwardingBucketActivity's annotated fields and click handlers to the views in its
 * layout. bind looks up each id in source, stores the view in the matching target field and
 * attaches a listener that calls back into the activity; unbind clears those fields again. bind
 * must run after the layout is set, because every lookup is required.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class ForwardingBucketActivity$$ViewBinder implements ButterKnife.ViewBinder<ForwardingBucketActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final ForwardingBucketActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout without
    // content_list cannot be bound. The item click listener is attached directly and is not
    // debounced.
    view = finder.findRequiredView(source, R.id.content_list, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onBackClicked'");
    target.left_nav_textview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
    // DebouncingOnClickListener drops clicks that arrive before the re-enable step posted after
    // the previous click has run. A quick double tap on back therefore calls onBackClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_text' and method 'onNewAlbumClicked'");
    target.right_nav_text = finder.castView(view, R.id.nav_right_text, "field 'right_nav_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNewAlbumClicked(p0);
        }
      });
    target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    target.create_album_input = finder.castView(finder.findRequiredView(source, R.id.create_album_input, "field 'create_album_input'"), R.id.create_album_input, "field 'create_album_input'");
    target.albumDialog = finder.castView(finder.findRequiredView(source, R.id.album_dialog, "field 'albumDialog'"), R.id.album_dialog, "field 'albumDialog'");
    // The cancel and confirm buttons get listeners only and no target field, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.create_album_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_album_confirm, "method 'onCreateClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCreateClicked(p0);
        }
      });
  }

  /**
   * Only the six view fields are set to null here; the listeners stay attached to the views.
   */
  @Override public void unbind(ForwardingBucketActivity target) {
    target.listView = null;
    target.left_nav_textview = null;
    target.right_nav_text = null;
    target.nav_caption = null;
    target.create_album_input = null;
    target.albumDialog = null;
  }
}
