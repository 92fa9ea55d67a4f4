/*
 * Passes each checked-state change of a compound button to the contact view holder's
 * onCheckedChanged with the same button and state. It has no debouncing, so every change is passed
 * on.
 */
package com.calsavan.tuproject.adapters;

import android.widget.CompoundButton;

class ContactCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ContactAdapterForCreateAlbum$ViewHolder$$ViewBinder binder;

  final ContactAdapterForCreateAlbum.ViewHolder holder;

  ContactCheckedListener(ContactAdapterForCreateAlbum$ViewHolder$$ViewBinder binder,
      ContactAdapterForCreateAlbum.ViewHolder holder) {
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    holder.onCheckedChanged(buttonView,isChecked);
  }
}
