/*
 * Binds the list, the back image, the done text and the caption of BucketActivity to their layout
 * views. List item clicks, back clicks and done clicks are forwarded to the activity, and unbind
 * clears the four fields again.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class BucketActivity$$ViewBinder<T extends BucketActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_list, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onBackClicked'");
    // The activity types this field as ImageView, and castView casts the found view to that type.
    target.left_nav_textview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onBackClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onNewAlbumClicked'");
    // A missing nav_right_text id fails here like any other required view, so the done button must
    // exist in the layout.
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onNewAlbumClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.left_nav_textview = null;
    target.right_nav_textview = null;
    target.nav_caption = null;
  }
}
