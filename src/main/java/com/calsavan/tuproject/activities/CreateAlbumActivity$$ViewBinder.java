/*
 * Binds CreateAlbumActivity's five view fields by id. It attaches click listeners to the back
 * image and the confirm text and an editor action listener to the title input. The list gets a
 * field but no listener. The binder is generic over T extends CreateAlbumActivity. unbind nulls
 * the five fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class CreateAlbumActivity$$ViewBinder<T extends CreateAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id; the description names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(new CreateAlbumBackClick(this, target));
    target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_nav_textview' and method 'onConfirmClicked'");
    target.right_nav_textview = finder.castView(view, R.id.nav_right_text, "field 'right_nav_textview'");
    view.setOnClickListener(new CreateAlbumConfirmClick(this, target));
    view = finder.findRequiredView(source, R.id.create_album_input, "field 'create_album_input' and method 'onEditorAction'");
    target.create_album_input = finder.castView(view, R.id.create_album_input, "field 'create_album_input'");
    ((TextView) view).setOnEditorActionListener(new CreateAlbumEditorActionListener(this, target));
    target.listView = finder.castView(finder.findRequiredView(source, R.id.createalbum_listview, "field 'listView'"), R.id.createalbum_listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; listeners stay on their views.
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.right_nav_textview = null;
    target.create_album_input = null;
    target.listView = null;
  }
}
