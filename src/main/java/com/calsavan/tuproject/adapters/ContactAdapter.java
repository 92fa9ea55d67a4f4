/*
 * Supplies rows for a contact list, each showing a contact's name and an avatar that Universal
 * Image Loader fetches from the URL ServerUrls builds from the contact's uid. Rows are recycled
 * through a ViewHolder kept in the view's tag. Tapping a row posts an ENTER_CONTACT_DETAILS event
 * on the default EventBus carrying the uid the holder last stored.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter{

    /**
     * Holds Contact objects; getItemId and getView cast every element to Contact, so any other
     * type fails with ClassCastException.
     */
    private List contacts = new ArrayList();

    DisplayImageOptions displayOptions = null;

    public ContactAdapter() {
        // resetViewBeforeLoading clears a recycled row's ImageView before the new load, so the
        // previous contact's avatar does not linger; RGB_565 uses half the per-pixel memory of
        // ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.pic_default)
                .showImageForEmptyUri(R.drawable.pic_default)
                .showImageOnFail(R.drawable.pic_default)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Keeps the caller's list by reference without copying, and does not notify observers, so the
     * caller must call notifyDataSetChanged to redraw.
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
        // The row id is the contact's uid, so ids are unique only if uids are.
        return ((Contact)contacts.get(position)).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = TuApplication.getInstance().getLayoutInflater((Context) null)
                    .inflate(R.layout.cell_contact, parent, false);
            holder = new ViewHolder(convertView);
            // The holder is stored in the tag so a recycled convertView can skip inflation and the
            // view lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        Contact contact = (Contact)contacts.get(position);
        holder.contactName.setText(contact.getName());
        // The uid is kept on the holder because the same holder is reused for other positions; the
        // click handler sends whichever id was bound last.
        holder.setContactId(contact.getUid());
        String fileName = ServerUrls.getAvatarUrl(contact.getUid());
        ImageLoader.getInstance().displayImage(fileName, holder.contactAvatar, displayOptions);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.cell_contact_avatar) ImageView contactAvatar;
        @Bind(R.id.cell_contact_username) TextView contactName;
        private long contactId;

        public long getContactId() {
            return contactId;
        }
        public void setContactId(long contactId) {
            this.contactId = contactId;
        }

        @OnClick(R.id.cell_contact_holder)
        public void onClicked(View v) {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.ENTER_CONTACT_DETAILS, getContactId()));
        }

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
