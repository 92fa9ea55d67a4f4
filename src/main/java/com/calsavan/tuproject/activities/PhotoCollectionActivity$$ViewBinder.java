/*
 * Connects PhotoCollectionActivity's bound fields and its two handler methods to the views of an
 * already inflated layout. bind looks up each view by id in the source, casts it where the field
 * has a narrower type, and stores it on the target. It also routes item clicks on the content list
 * and clicks on the left navigation image to methods on the target. unbind clears the same seven
 * fields so the activity no longer holds references to them.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoCollectionActivity$$ViewBinder implements ButterKnife.ViewBinder<PhotoCollectionActivity> {
  /**
   * Uses required lookups, so Butter Knife throws if any of these ids is missing from the layout;
   * the description string names the field and method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final PhotoCollectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_album_footer_bar, "field 'footerBar'");
    target.footerBar = view;
    view = finder.findRequiredView(source, R.id.layout_fun_footer_bar, "field 'fun_footer_bar'");
    target.fun_footer_bar = view;
    view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    // Butter Knife's debouncing listener drops clicks that arrive right after one it has just
    // handled, so a quick double tap calls onBackClicked only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onBackClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'");
    target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_text'");
    target.right_nav_text = finder.castView(view, R.id.nav_right_text, "field 'right_nav_text'");
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(PhotoCollectionActivity target) {
    target.footerBar = null;
    target.fun_footer_bar = null;
    target.listView = null;
    target.left_nav_imageview = null;
    target.right_nav_imageview = null;
    target.right_nav_text = null;
    target.nav_caption = null;
  }
}
