/*
 * Wires AlbumMemberActivity's grid, caption and back-arrow views into its fields through
 * ButterKnife's Finder, and nulls them again on unbind. bind must run after the layout is set,
 * because every lookup is a required view. The back arrow's click goes to a listener built from
 * this binder and the target.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class AlbumMemberActivity$$ViewBinder implements ButterKnife.ViewBinder<AlbumMemberActivity> {
  @Override public void bind(ButterKnife.Finder finder, AlbumMemberActivity target, Object source) {
    View view;
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
    target.nav_caption = finder.castView(finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    // One lookup of the back-arrow view serves both the field cast and the click listener.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    view.setOnClickListener(new AlbumMemberBackClickListener(this,target));
  }

  @Override public void unbind(AlbumMemberActivity target) {
    target.gridView = null;
    target.nav_caption = null;
    target.left_nav_imageview = null;
  }
}
