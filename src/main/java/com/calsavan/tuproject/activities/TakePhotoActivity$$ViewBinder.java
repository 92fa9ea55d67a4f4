/*
 * Connects TakePhotoActivity's layout to its two fields and three actions. Because it is generic
 * over subclasses of TakePhotoActivity, the same binder also serves them. Each listener receives
 * this binder and the activity, and unbind clears only the two fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class TakePhotoActivity$$ViewBinder<T extends TakePhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.photoView = finder.castView(finder.findRequiredView(source, R.id.cell_photo, "field 'photoView'"), R.id.cell_photo, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.photo_desc, "field 'photo_desc' and method 'onEditorAction'");
    target.photo_desc = finder.castView(view, R.id.photo_desc, "field 'photo_desc'");
    ((TextView) view).setOnEditorActionListener(new TakePhotoEditorActionListener(this, target));
    view = finder.findRequiredView(source, R.id.take_photo_redo, "method 'OnRedoClicked'");
    view.setOnClickListener(new TakePhotoRedoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.take_photo_send, "method 'OnsendClicked'");
    view.setOnClickListener(new TakePhotoSendClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.photoView = null;
    target.photo_desc = null;
  }
}
