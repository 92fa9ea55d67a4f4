/*
 * Wires AlbumRenameActivity's name field, OK text, caption and back arrow into its fields through
 * ButterKnife's Finder. It attaches the editor-action listener to the name field, plus click
 * listeners for OK and back, each built from this binder and the target. unbind nulls all four
 * fields. bind must run after the layout is set, since each view is looked up as required.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class AlbumRenameActivity$$ViewBinder implements ButterKnife.ViewBinder<AlbumRenameActivity> {
  @Override public void bind(ButterKnife.Finder finder, AlbumRenameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_name, "field 'album_name' and method 'onEditorAction'");
    target.album_name = finder.castView(view, R.id.album_name, "field 'album_name'");
    ((TextView) view).setOnEditorActionListener(new AlbumRenameEditorActionListener(this,target));
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onOkClicked'");
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    // Each listener is built from this binder and the same target, so clicks reach that activity's
    // handlers.
    view.setOnClickListener(new AlbumRenameOkClickListener(this,target));
    target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(new AlbumRenameBackClickListener(this,target));
  }

  @Override public void unbind(AlbumRenameActivity target) {
    target.album_name = null;
    target.right_nav_textview = null;
    target.nav_caption = null;
    target.left_nav_imageview = null;
  }
}
