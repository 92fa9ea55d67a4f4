/*
 * Binds the follower screen's list, back image and caption to the activity's fields. The list's
 * item clicks and the back image's clicks are forwarded to onItemClick and onBackClicked. bind
 * must run after the layout is set, since each lookup requires its view, and unbind nulls the four
 * fields.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.calsavan.www.R;

public class LiveFollowerActivity$$ViewBinder implements ViewBinder<LiveFollowerActivity> {
  @Override
  public void bind(Finder finder, final LiveFollowerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.id_swipe_ly, "field 'mSwipeLayout'");
    // The same list view is stored in listView and given the item-click listener.
    view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onBackClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
  }

  @Override
  public void unbind(LiveFollowerActivity target) {
    // Only the fields are cleared; the listeners stay on the views.
    target.mSwipeLayout = null;
    target.listView = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
  }
}
