/*
 * Fills a grid of sample profiles, where each cell either offers to add a sample or shows an
 * existing sample to delete. getView decides the kind from the profile and records position and
 * kind in the holder. A tap then posts ADD_DELETE_PEOPLE_SAMPLE with both values, so a listener
 * knows which entry to act on. The locked flag is fixed at construction.
 */
package com.calsavan.tuproject.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.List;

public class SamplePeopleAdapter extends BaseAdapter {

    static class ViewHolder {
        @Bind(R.id.cell_contact_avatar)
        ImageView icon;
        @Bind(R.id.cell_caption)
        TextView title;
        @Bind(R.id.cell_holder)
        View holder;

        /**
         * Set on every bind, so recycled cells report their current position and kind when tapped.
         */
        private int position;
        private int type;
        private boolean locked;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setType(int type) {
            this.type = type;
        }

        @OnClick(R.id.cell_holder)
        public void onClicked(View view) {
            // A locked holder ignores the tap and posts nothing.
            if (!locked) {
                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.ADD_DELETE_PEOPLE_SAMPLE, position, type));
            }
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private List samples = new ArrayList();
    // When locked, cells ignore clicks and hide their captions.
    private boolean locked = false;

    public SamplePeopleAdapter(boolean locked) {
        this.locked = locked;
    }

    public void setSamples(List samples) {
        this.samples = samples;
    }

    @Override
    public int getCount() {
        return samples.size();
    }

    @Override
    public Object getItem(int position) {
        return samples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_people_sample, parent, false);
            viewHolder = new ViewHolder(view);
            // Locking is applied only when a holder is created. That is enough, because the
            // adapter's flag is set only by the constructor.
            viewHolder.setLocked(locked);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DiscoverProfile profile = (DiscoverProfile)samples.get(position);
        // We use syncTime to set whether a discover is an "add sample" icon
        // If syncTime > 0, we assume that this is an "add sample" icon case
        // and syncTime holds the resource id of its icon
        if (profile.getSyncTime() > 0) {
            // Narrowed to int for use as a drawable resource id. Type 1 marks the add cell and 0
            // the delete cell.
            viewHolder.icon.setImageResource((int)profile.getSyncTime());
            viewHolder.title.setText(R.string.fun_people_name_add_sample);
            viewHolder.setType(1);
        } else {
            // For a real sample, the URL is read as a local file path and decoded into a bitmap.
            Bitmap orig = BitmapFactory.decodeFile(profile.getUrl());
            viewHolder.icon.setImageBitmap(orig);
            viewHolder.title.setText(R.string.fun_people_name_delete_sample);
            viewHolder.setType(0);
        }
        viewHolder.setPosition(position);
        // Captions are only ever hidden, never reshown; every holder shares the adapter-wide
        // locked value.
        if (locked) {
            viewHolder.title.setVisibility(View.GONE);
        }

        return view;
    }
}
