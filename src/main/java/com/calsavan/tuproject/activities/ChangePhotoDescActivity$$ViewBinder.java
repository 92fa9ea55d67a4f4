/*
 * Connects ChangePhotoDescActivity's views to its fields and forwards their events to its methods.
 * bind finds each required view by id in the source, casts it into the matching field and attaches
 * listeners that call onEditorAction, onOkClicked and onBackClicked on the target. unbind clears
 * the same five fields afterwards.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class ChangePhotoDescActivity$$ViewBinder implements ButterKnife.ViewBinder<ChangePhotoDescActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final ChangePhotoDescActivity target, Object source) {
    View view;
    // The message text names both the field and the method, so a lookup failure for a missing id
    // points at what needed that view.
    view = finder.findRequiredView(source, R.id.photo_desc, "field 'photo_desc' and method 'onEditorAction'");
    target.photo_desc = finder.castView(view, R.id.photo_desc, "field 'photo_desc'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction( v,  actionId,  event);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onOkClicked'");
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    // DebouncingOnClickListener suppresses a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onOkClicked(v);
        }
      });
    // These two views are only stored; no listener is attached to them here.
    target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    target.right_nav_imageview = finder.castView(finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'"), R.id.nav_right_image, "field 'right_nav_imageview'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBackClicked(v);
        }
      });
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  @Override public void unbind(ChangePhotoDescActivity target) {
    target.photo_desc = null;
    target.right_nav_textview = null;
    target.nav_caption = null;
    target.right_nav_imageview = null;
    target.left_nav_imageview = null;
  }
}
