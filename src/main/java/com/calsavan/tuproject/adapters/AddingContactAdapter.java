/*
 * Shows a list of contacts as rows with avatar, name, shown id and a status button whose label and
 * style follow the contact's numeric status. getView inflates a row only when no recycled view is
 * given, keeps a ViewHolder in the view's tag, and rebinds it with the current contact on every
 * call. The holder keeps that contact, so a tap on the status button can post an add or approve
 * event, carrying the contact's uid, on the default EventBus.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddingContactAdapter extends BaseAdapter {

    /**
     * Raw list whose elements getItemId and getView cast to Contact; any other element type fails
     * with ClassCastException there.
     */
    private List contacts = new ArrayList();

    /**
     * Keeps the caller's list by reference and does not notify observers, so the ListView
     * refreshes only when the caller notifies it. A null list makes getCount throw.
     */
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
        // The row id is the contact's uid unboxed to long, so a contact with a null uid throws
        // here.
        return ((Contact) contacts.get(position)).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in its tag, so inflation and view
        // lookup happen once per row view.
        if (convertView == null) {
            convertView = TuApplication.getInstance().getLayoutInflater((Context) null).inflate(R.layout.cell_addingcontact, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = (Contact) contacts.get(position);

        holder.contactName.setText(contact.getName());

        // The number line is the localized prefix string with getShownId appended directly, with
        // no separator added by the code.
        String idStr = parent.getContext().getString(R.string.search_page_id_cell);
        idStr += contact.getShownId();
        holder.contentNumber.setText(idStr);

        // The avatar URL is derived from the uid, and ImageLoader fills the ImageView
        // asynchronously.
        String avatarUrl = ServerUrls.getAvatarUrl(contact.getUid());
        ImageLoader.getInstance().displayImage(avatarUrl, holder.contactAvatar);
        // Must run on every bind: a recycled row may belong to another contact, and the click
        // handler reads status and uid from this field.
        holder.setContact(contact);
        String title;
        // Statuses 0 and 2 get an actionable look (accent text, button drawable), and 1 and 3 get
        // muted text on a flat background. Any other value gets an empty label but keeps the
        // colors left from the row's previous use.
        switch (contact.getStatus()) {
            case 0: //add status
                title = parent.getContext().getString(R.string.addcontactpage_status_add);
                holder.contentStatus.setTextColor(parent.getResources().getColor(R.color.tab_actived_color));
                holder.contentStatus.setBackgroundResource(R.drawable.button);
                break;
            case 1: //added status
                title = parent.getContext().getString(R.string.addcontactpage_status_added);
                holder.contentStatus.setTextColor(parent.getResources().getColor(R.color.contact_item_status_normal));
                holder.contentStatus.setBackgroundResource(R.color.member_btn_bgcolor);
                break;
            case 2: //Accept status
                title = parent.getContext().getString(R.string.addcontactpage_starus_accept);
                holder.contentStatus.setTextColor(parent.getResources().getColor(R.color.tab_actived_color));
                holder.contentStatus.setBackgroundResource(R.drawable.button);
                break;
            case 3: //Waiting for confirm status
                title = parent.getContext().getString(R.string.addcontactpage_status_waitingforconfirm);
                holder.contentStatus.setTextColor(parent.getResources().getColor(R.color.contact_item_status_normal));
                holder.contentStatus.setBackgroundResource(R.color.member_btn_bgcolor);
                break;
            default:
                title = "";
                break;
        }
        holder.contentStatus.setText(title);
        return convertView;
    }

    /**
     * Holds the four bound views plus the contact last shown in the row, so the click handler can
     * act without asking the adapter for the position.
     */
    static class ViewHolder {
        private Contact contact;
        @Bind(R.id.cell_contact_avatar)
        ImageView contactAvatar;
        @Bind(R.id.cell_contact_username)
        TextView contactName;
        @Bind(R.id.cell_contact_number)
        TextView contentNumber;
        @Bind(R.id.cell_contact_status)
        Button contentStatus;

        public ViewHolder(View contactItem) {
            ButterKnife.bind(this, contactItem);
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        @OnClick(R.id.cell_contact_status)
        public void onStatusClicked(View view) {
            // The button is greyed and its background removed at once, before any reply. The next
            // getView for this row restores the style from the contact's status.
            contentStatus.setTextColor(Color.rgb(204, 204, 204));
            contentStatus.setBackgroundResource(0);
            // Only statuses 0 and 2 post an event; a tap in any other state just changes the
            // button's look.
            if (contact.getStatus() == 0) {
                //Add contact request
                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.ADD_CONTACT_REQUEST, contact.getUid().longValue()));
            } else if (contact.getStatus() == 2) {
                //approve Contact request
                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.APPROVE_CONTACT_REQUEST, contact.getUid().longValue()));
            }
        }

    }
}
