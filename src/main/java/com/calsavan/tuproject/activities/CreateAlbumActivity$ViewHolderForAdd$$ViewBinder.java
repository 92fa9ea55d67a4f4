/*
 * Attaches a click listener to the "+" row of the album-creation list; the holder has no fields,
 * so unbind is empty.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class CreateAlbumActivity$ViewHolderForAdd$$ViewBinder implements ButterKnife.ViewBinder<CreateAlbumActivity.ViewHolderForAdd> {
  @Override public void bind(ButterKnife.Finder finder, CreateAlbumActivity.ViewHolderForAdd target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_user_add, "method 'onAddClicked'");
    view.setOnClickListener(new CreateAlbumAddClick(this, target));
  }

  /**
   * Left empty because bind sets no fields.
   */
  @Override public void unbind(CreateAlbumActivity.ViewHolderForAdd target) {
  }
}
