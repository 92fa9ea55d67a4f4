/*
 * Connects a LiveCommentActivity to its layout by storing found views in its fields and attaching
 * listeners that forward to its handlers. The handlers cover list item clicks, the back image, the
 * comment field's editor action, the photo holder, the voice and text switch buttons, the send
 * button, the photo browse button and touches on the voice send control. Four views are looked up
 * only to attach listeners and are never stored, so unbind clears just the seven stored fields.
 * The editor-action and touch listeners return the target's boolean result, so the target method
 * decides whether the event counts as handled.
 */
package com.calsavan.tuproject.activities.live;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

// Generated code from Butter Knife. Do not modify!
public class LiveCommentActivity$$ViewBinder implements ButterKnife.ViewBinder<LiveCommentActivity> {
  /**
   * Every lookup goes through findRequiredView, which fails with the quoted description if an id
   * is absent, so each listed id must exist in the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final LiveCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.comment_listview, "field 'listView'");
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
    target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    target.linearLayoutVoiceBar = finder.castView((View) finder.findRequiredView(source, R.id.comment_bottom_bar_voice, "field 'linearLayoutVoiceBar'"), R.id.comment_bottom_bar_voice, "field 'linearLayoutVoiceBar'");
    target.linearLayoutTextBar = finder.castView((View) finder.findRequiredView(source, R.id.comment_bottom_bar_text, "field 'linearLayoutTextBar'"), R.id.comment_bottom_bar_text, "field 'linearLayoutTextBar'");
    // The field is cast to the declared type, while the listener is attached to the same view cast
    // to TextView.
    view = finder.findRequiredView(source, R.id.comment_bottom_bar_textfield, "field 'commentEditText' and method 'onEditorAction'");
    target.commentEditText = finder.castView(view, R.id.comment_bottom_bar_textfield, "field 'commentEditText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // The returned boolean tells the text view whether the editor action was handled, so it
          // is passed back unchanged.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.browse_photo_holder, "field 'browse_photo_holder' and method 'onBrowserPhotoHolderClicked'");
    target.browse_photo_holder = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBrowserPhotoHolderClicked(p0);
        }
      });
    // Method-only binding: the view gets a debounced click listener but no field keeps a reference
    // to it.
    view = finder.findRequiredView(source, R.id.comment_bottom_bar_switch_voice, "method 'onSwitchVoiceClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSwitchVoiceClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_bottom_bar_switch_text, "method 'onSwitchTextClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSwitchTextClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_send_button, "method 'onSendButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.browse_photo, "method 'onBrowserPhotoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBrowserPhotoClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_bottom_bar_send_voice, "method 'onSendVoiceTouched'");
    // A plain touch listener is used here instead of a debounced click, so down, move and up
    // events all reach the target.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          // The target's boolean tells the view whether it consumed the touch event.
          return target.onSendVoiceTouched(p0, p1);
        }
      });
  }

  /**
   * Only the seven fields assigned in bind are nulled; the listener-only views were never stored.
   */
  @Override public void unbind(LiveCommentActivity target) {
    target.listView = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.linearLayoutVoiceBar = null;
    target.linearLayoutTextBar = null;
    target.commentEditText = null;
    target.browse_photo_holder = null;
  }
}
