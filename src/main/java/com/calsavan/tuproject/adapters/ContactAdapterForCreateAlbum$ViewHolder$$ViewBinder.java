/*
 * Binds a ContactAdapterForCreateAlbum.ViewHolder to its row: bind fills the avatar, name and
 * checkbox fields from required views and registers a ContactCheckedListener on the checkbox, and
 * unbind nulls the three fields while that listener stays on the checkbox.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContactAdapterForCreateAlbum$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<ContactAdapterForCreateAlbum.ViewHolder> {


    @Override
    public void bind(ButterKnife.Finder finder, ContactAdapterForCreateAlbum.ViewHolder target, Object source) {
        View view;
        target.contactAvatar = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.cell_contact_avatar, "field 'contactAvatar'"), R.id.cell_contact_avatar, "field 'contactAvatar'");
        target.contactName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_contact_username, "field 'contactName'"), R.id.cell_contact_username, "field 'contactName'");
        // One lookup serves both the checkBox field and the listener, so the same view instance is
        // stored and listened to, and a missing checkbox fails with the combined description.
        view=(View)finder.findRequiredView(source, R.id.cell_contact_checked, "field 'checkBox' and method 'onCheckedChanged'");
        target.checkBox = (CheckBox)finder.castView(view, R.id.cell_contact_checked, "field 'checkBox'");
        ((CompoundButton)view).setOnCheckedChangeListener(new ContactCheckedListener(this, target));
    }

    @Override
    public void unbind(ContactAdapterForCreateAlbum.ViewHolder target) {
        target.contactAvatar = null;
        target.contactName = null;
        target.checkBox = null;
    }


}
