/*
 * Wires LivesActivity's views and handlers for Butter Knife. bind looks up each required view in
 * the source by resource id and stores it in the matching activity field. It then attaches a
 * listener that forwards the event to the activity's handler method. unbind clears the stored
 * fields. bind must run after the layout is set, because each required lookup fails when its id is
 * absent.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

// Generated code from Butter Knife. Do not modify!
public class LivesActivity$$ViewBinder implements ButterKnife.ViewBinder<com.calsavan.tuproject.activities.live.LivesActivity> {
  /**
   * The third string in each lookup only describes the binding for the error raised when the id is
   * missing. Fields typed as plain View are assigned directly, while typed fields such as listView
   * go through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final com.calsavan.tuproject.activities.live.LivesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_live_new_commentandlike_bar, "field 'newCommentLikeBar' and method 'onLiveCommentLikeBarClick'");
    target.newCommentLikeBar = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches onLiveCommentLikeBarClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLiveCommentLikeBarClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_live_new_photo_bar, "field 'newPhotoBar' and method 'onNewPhotoBarClicked'");
    target.newPhotoBar = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNewPhotoBarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_live_new_msg_bar, "field 'newMsgBar' and method 'onLiveMsgBarClick'");
    target.newMsgBar = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLiveMsgBarClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
    // The list gets an item-click listener rather than a click listener. The position passed on
    // counts footer rows too, which LivesActivity.onItemClick filters out.
    target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview' and method 'onInfoButtonClidked'");
    target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onInfoButtonClidked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.layout_fun_footer_bar, "field 'fun_footer_bar'");
    target.fun_footer_bar = view;
    view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.id_swipe_ly, "field 'mSwipeLayout'");
    // start_to_play is bound only for its click. No field keeps it, and its handler takes no view
    // argument.
    view = finder.findRequiredView(source, R.id.start_to_play, "method 'onStartLive'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStartLive();
        }
      });
  }

  /**
   * Only the stored fields are cleared. The listeners attached in bind stay on the views and keep
   * a reference to the target.
   */
  @Override public void unbind(com.calsavan.tuproject.activities.live.LivesActivity target) {
    target.newCommentLikeBar = null;
    target.newPhotoBar = null;
    target.newMsgBar = null;
    target.listView = null;
    target.left_nav_imageview = null;
    target.right_nav_imageview = null;
    target.nav_caption = null;
    target.fun_footer_bar = null;
    target.mSwipeLayout = null;
  }
}
