/*
 * Connects a FollowedLivesActivity to its layout. bind looks up each view by id in source and
 * stores it in the matching target field, casting it where the field needs a narrower type. It
 * also attaches listeners that forward clicks and list-item clicks to the target's handler
 * methods. unbind sets the same nine fields back to null, so the activity stops holding the views.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

// Generated code from Butter Knife. Do not modify!
public class FollowedLivesActivity$$ViewBinder implements ButterKnife.ViewBinder<FollowedLivesActivity> {
  /**
   * findRequiredView fails with the quoted description if an id is missing from the layout, so
   * every listed view must exist. Click handlers go through the library's debouncing listener,
   * while the list uses a plain item-click listener.
   */
  @Override public void bind(ButterKnife.Finder finder, final FollowedLivesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_live_new_commentandlike_bar, "field 'newCommentLikeBar' and method 'onLiveCommentLikeBarClick'");
    target.newCommentLikeBar = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLiveCommentLikeBarClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_live_new_photo_bar, "field 'newPhotoBar' and method 'onNewPhotoBarClicked'");
    target.newPhotoBar = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNewPhotoBarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_live_new_msg_bar, "field 'newMsgBar' and method 'onLiveMsgBarClick'");
    target.newMsgBar = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLiveMsgBarClick(p0);
        }
      });
    // The swipe layout and the right nav image are stored only in fields and get no listeners
    // here.
    target.mSwipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeLayout'"), R.id.id_swipe_ly, "field 'mSwipeLayout'");
    // All four item-click arguments, including the row position and id, are passed to
    // target.onItemClick unchanged.
    view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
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
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked(p0);
        }
      });
    target.right_nav_imageview = finder.castView((View) finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'"), R.id.nav_right_image, "field 'right_nav_imageview'");
    target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    target.fun_footer_bar = finder.findRequiredView(source, R.id.layout_fun_footer_bar, "field 'fun_footer_bar'");
  }

  /**
   * This clears exactly the fields that bind assigned; the listeners stay attached to the views.
   */
  @Override public void unbind(FollowedLivesActivity target) {
    target.newCommentLikeBar = null;
    target.newPhotoBar = null;
    target.newMsgBar = null;
    target.mSwipeLayout = null;
    target.listView = null;
    target.left_nav_imageview = null;
    target.right_nav_imageview = null;
    target.nav_caption = null;
    target.fun_footer_bar = null;
  }
}
