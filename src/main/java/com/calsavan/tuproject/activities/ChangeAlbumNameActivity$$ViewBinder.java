/*
 * Connects ChangeAlbumNameActivity to its layout. bind finds each required view by id in source
 * and stores it in the matching activity field. It also attaches listeners that forward the name
 * field's editor actions, and clicks on the back image and the OK text, to the activity's
 * handlers. unbind clears the same five fields. bind has to run before the activity touches any of
 * these fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ChangeAlbumNameActivity$$ViewBinder implements butterknife.ButterKnife.ViewBinder<com.calsavan.tuproject.activities.ChangeAlbumNameActivity> {
    @Override public void bind(ButterKnife.Finder finder, final com.calsavan.tuproject.activities.ChangeAlbumNameActivity target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes this description when the id is absent
        // from the layout.
        view = finder.findRequiredView(source, R.id.album_name, "field 'album_name' and method 'onEditorAction'");
        target.album_name = finder.castView(view, R.id.album_name, "field 'album_name'");
        ((android.widget.TextView) view).setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
              @Override public boolean onEditorAction(
                android.widget.TextView p0,
                int p1,
                android.view.KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
              }
            });
        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onBackClicked'");
        target.left_nav_textview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not run onBackClicked twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onBackClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onOkClicked'");
        target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onOkClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
        // This image is only stored; no listener is attached.
        view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview'");
        target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
      }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(com.calsavan.tuproject.activities.ChangeAlbumNameActivity target) {
  		target.album_name = null;
  		target.left_nav_textview = null;
  		target.right_nav_textview = null;
  		target.nav_caption = null;
  		target.right_nav_imageview = null;
      }
}
