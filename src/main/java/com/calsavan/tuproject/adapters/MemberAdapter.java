/*
 * Feeds a grid of group members followed by action cells. Each member cell shows a name, an avatar
 * and an optional remove button. An add cell follows, then a remove cell if the adapter was built
 * as removable. Holders post BusEvents to the default EventBus on taps rather than calling back
 * into the adapter. Only one view type is declared, so getView checks each recycled view's tag and
 * inflates a new layout when the tag belongs to another cell kind.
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
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private DisplayImageOptions imageOptions;
    /**
     * When true, member cells show their remove button; getView is the only reader, so a change
     * appears once cells are redrawn.
     */
    private boolean removeMode = false;

    public boolean getRemoveMode() {
        return removeMode;
    }

    public void setRemoveMode(boolean status) {
        removeMode = status;
    }

    /**
     * removable decides whether getCount reserves a final remove cell. Avatars show the default
     * avatar while loading, for an empty URL and on failure. They are cached in memory and on disk
     * and decoded as RGB_565.
     */
    public MemberAdapter(boolean removable) {
        this.removable = removable;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.baby_album_avatar)
                .showImageForEmptyUri(R.drawable.baby_album_avatar)
                .showImageOnFail(R.drawable.baby_album_avatar)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Shared tag type, so getView can cast any recycled view's tag and then test which cell kind
     * it holds.
     */
    static class ViewHolderBase {}

    static class ViewHolder extends ViewHolderBase {

        @Bind(R.id.user_avatar) ImageView contactAvatar;
        @Bind(R.id.user_name) TextView contactName;
        @Bind(R.id.user_remove) ImageView removeButton;

        /**
         * Refreshed in every getView, so a recycled cell's click events carry the member it now
         * shows, not the previous one.
         */
        private long memberId;

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long id) {
            memberId = id;
        }

        @OnClick(R.id.user_remove)
        public void onRemoveClicked(View view) {
            // Tapping the remove icon posts REMOVE_MEMBER with this cell's member id.
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REMOVE_MEMBER, getMemberId()));
        }

        @OnClick(R.id.member_holder)
        public void onMemberClicked(View view) {
            // Tapping anywhere on the cell posts CLICK_MEMBER with the member id.
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.CLICK_MEMBER, getMemberId()));
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Holds Member objects. setMembers swaps in the caller's list reference without notifying
     * observers.
     */
    private List members = new ArrayList();
    private boolean removable = false;

    public void setMembers(List members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        // Adds one slot for the add cell, plus one for the remove cell when removable. For
        // example, 3 members with removable true give 5: positions 0-2 are members, 3 is add and 4
        // is remove. An empty list still yields 1 or 2 cells.
        int count = members.size() + 1;
        if (removable) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below members.size() have a backing element; the trailing action cells
        // have none.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The last slot is the remove cell when removable, otherwise the add cell.
        if (position == getCount() - 1) {
            if (removable) {
                if (view == null) {
                    view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_member_remove, parent, false);
                    view.setTag(new ViewHolderForRemove(view, parent.getContext()));
                } else {
                    // With a single declared view type, the grid may pass back a member or add
                    // cell here, so a view is reused only when its tag is a ViewHolderForRemove.
                    ViewHolderBase viewHolder = (ViewHolderBase)view.getTag();
                    if (viewHolder instanceof ViewHolderForRemove) {
                        ViewHolderForRemove viewHolderForRemove = (ViewHolderForRemove) viewHolder;
                    } else {
                        view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_member_remove, parent, false);
                        view.setTag(new ViewHolderForRemove(view, parent.getContext()));
                    }
                }
            } else {
                if (view == null) {
                    view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_member_add, parent, false);
                    view.setTag(new ViewHolderForAdd(view, parent.getContext()));
                } else {
                    ViewHolderBase viewHolder = (ViewHolderBase)view.getTag();
                    if (viewHolder instanceof ViewHolderForAdd) {
                        ViewHolderForAdd viewHolderForAdd = (ViewHolderForAdd) viewHolder;
                    } else {
                        view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_member_add, parent, false);
                        view.setTag(new ViewHolderForAdd(view, parent.getContext()));
                    }
                }
            }
        } else if (removable && (position == getCount() - 2)) {

            if (view == null) {
                view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_member_add, parent, false);
                view.setTag(new ViewHolderForAdd(view, parent.getContext()));
            } else {
                ViewHolderBase viewHolder = (ViewHolderBase)view.getTag();
                if (viewHolder instanceof ViewHolderForAdd) {
                    ViewHolderForAdd viewHolderForAdd = (ViewHolderForAdd) viewHolder;
                } else {
                    view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.cell_member_add, parent, false);
                    view.setTag(new ViewHolderForAdd(view, parent.getContext()));
                }
            }
        } else {
            ViewHolder viewHolder;

            if (view == null) {
                view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.gridview_cell, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                // A recycled action cell lacks the avatar, name and remove views, so a fresh
                // gridview_cell is inflated in its place.
                ViewHolderBase viewHolderBase = (ViewHolderBase)view.getTag();
                if (viewHolderBase instanceof ViewHolder) {
                    viewHolder = (ViewHolder)viewHolderBase;
                } else {
                    view = TuApplication.getInstance().getLayoutInflater(null).inflate(R.layout.gridview_cell, parent, false);
                    viewHolder = new ViewHolder((view));
                    view.setTag(viewHolder);
                }
            }

            // Positions reaching this branch are below members.size(), because the last one or two
            // slots were handled above.
            Member member = (Member)members.get(position);
            viewHolder.contactName.setText(member.getName());

            // The avatar URL is derived from the member's user id.
            String imgUrl = ServerUrls.getAvatarUrl(member.getUserId());
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.contactAvatar, imageOptions);

            if (removeMode) {
                viewHolder.removeButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.removeButton.setVisibility(View.GONE);
            }

            viewHolder.setMemberId(member.getUserId());
        }

        return view;

    }

    static class ViewHolderForRemove extends ViewHolderBase {
        private Context context;

        @OnClick(R.id.cell_user_remove)
        public void onRemoveClicked(View view) {
            // Carries only the event type, with no member id.
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REMOVE_MEMBER_SWITCH));
        }

        public ViewHolderForRemove(View view, Context context) {
            ButterKnife.bind(this, view);
            this.context = context;
        }
    }

    static class ViewHolderForAdd extends MemberAdapter.ViewHolderBase {

        private Context context;

        @OnClick(R.id.cell_user_add)
        public void onAddClicked(View view) {
            // Posts ADD_MEMBER_SWITCH, carrying only the event type.
            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.ADD_MEMBER_SWITCH));
        }

        public ViewHolderForAdd(View view, Context context) {
            ButterKnife.bind(this, view);
            this.context = context;
        }
    }
}
