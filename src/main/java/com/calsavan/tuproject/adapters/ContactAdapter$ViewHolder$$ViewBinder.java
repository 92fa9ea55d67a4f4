/*
 * Binds a ContactAdapter.ViewHolder to its row view: bind looks up the avatar and name views as
 * required views and stores them in the holder, then attaches a ContactClickListener built from
 * this binder and the holder to the row container; unbind clears only the two view fields and
 * leaves the click listener on the view.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContactAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<ContactAdapter.ViewHolder>{
    @Override
    public void bind(ButterKnife.Finder finder, ContactAdapter.ViewHolder target, Object source) {
        View view;
        target.contactAvatar = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.cell_contact_avatar, "field 'contactAvatar'"), R.id.cell_contact_avatar, "field 'contactAvatar'");
        target.contactName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_contact_username, "field 'contactName'"), R.id.cell_contact_username, "field 'contactName'");
        // The container is only looked up, not stored, because the holder has no field for it.
        view=(View)finder.findRequiredView(source, R.id.cell_contact_holder, "method 'onClicked'");
        view.setOnClickListener(new ContactClickListener(this, target));
    }

    @Override
    public void unbind(ContactAdapter.ViewHolder target) {
        target.contactAvatar = null;
        target.contactName = null;
    }

}
