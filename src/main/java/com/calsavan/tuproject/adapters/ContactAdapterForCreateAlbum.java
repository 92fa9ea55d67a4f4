/*
 * Lists contacts with a checkbox for building an album, where the checkbox both shows and edits
 * each Contact's hidden flag. getView binds the name, the avatar and the holder's Contact, then
 * sets the checkbox from isHidden and disables it for starred contacts. Checkbox changes write
 * straight back into the bound Contact object.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapterForCreateAlbum extends BaseAdapter {

    private List contacts = new ArrayList();

    public void setContacts(List contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Contact)contacts.get(position)).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = TuApplication.getInstance().getLayoutInflater((Context) null)
                    .inflate(R.layout.cell_contact_createalbum, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        Contact contact = (Contact)contacts.get(position);
        holder.contactName.setText(contact.getName());
        String fileName = ServerUrls.getAvatarUrl(contact.getUid());
        // No display options are passed, so the image loader's default options apply here, unlike
        // in ContactAdapter.
        ImageLoader.getInstance().displayImage(fileName, holder.contactAvatar);
        // Must run before the checkbox is set: setChecked fires onCheckedChanged, which writes
        // into holder.contact, so binding first makes that write land on the current contact with
        // its own value instead of overwriting the contact the recycled row showed before.
        holder.setContact(contact);

        // set checkbox state
        holder.checkBox.setChecked(contact.isHidden());
        // Starred contacts keep whatever hidden value they already have, because the user cannot
        // toggle them.
        holder.checkBox.setEnabled(!contact.isStarred());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.cell_contact_avatar) ImageView contactAvatar;
        @Bind(R.id.cell_contact_username) TextView contactName;
        @Bind(R.id.cell_contact_checked) CheckBox checkBox;
        private Contact contact;

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        @OnCheckedChanged(R.id.cell_contact_checked)
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // A checked box means hidden; setContact must have been called first, or this throws
            // NullPointerException.
            contact.setHidden(checked);
        }

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
