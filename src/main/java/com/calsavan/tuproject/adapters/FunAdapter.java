/*
 * Shows DiscoverProfile entries as rows with a label, an icon and a prompt image. For rank 100,
 * the icon is loaded from a local file path through ImageLoader; for any other rank, syncTime is
 * used as a drawable resource id. The prompt's visibility is decided per entry id from user
 * counters, MessageCache and TuApplication flags. Entries without a special id show the prompt
 * when joinTime is later than updateTime.
 */
package com.calsavan.tuproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FunAdapter extends BaseAdapter
{
    static class ViewHolder
    {
        @Bind(R.id.cell_contact_avatar) ImageView icon;
        @Bind(R.id.cell_caption) TextView title;
        @Bind(R.id.imageviewprompt) ImageView imagePrompt;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    private List items = new ArrayList<>();

    public FunAdapter()
    {
    }

    /**
     * The given list is stored as is; its elements must be DiscoverProfile objects.
     */
    public void setItems(List items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than the entries.
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        ViewHolder holder = null;

        // Rows are recycled through the tag, so every branch below sets the prompt visibility
        // explicitly; otherwise a reused row would keep the previous entry's state.
        if (view == null)
        {
            view = TuApplication.getInstance().getLayoutInflater((Context)null).inflate(R.layout.cell_fun, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        DiscoverProfile profile = (DiscoverProfile)items.get(index);
        holder.title.setText(profile.getLabel());

        if (profile.getRank() == 100)
        {
            // The stored url is treated as a local file path by prefixing the file scheme.
            String avatarPath = "file:///" + profile.getUrl();
            ImageLoader.getInstance().displayImage(avatarPath, holder.icon);
        }
        else
        {
            // syncTime is cast to int and used as a drawable resource id.
            holder.icon.setImageResource((int)profile.getSyncTime());
        }

        if (profile.getId().longValue() == 0L)
        {
            // Sums the current user's storage, upload, download and share counts and
            // MessageCache's countNone. For example, 0 + 2 + 0 + 0 + 1 = 3, which is above 0 and
            // shows the prompt.
            long noneCount = (TuApplication.getInstance().getCurrentUser().getStorageCount() + TuApplication.getInstance().getCurrentUser().getUploadCount()
            + TuApplication.getInstance().getCurrentUser().getDownloadCount() + TuApplication.getInstance().getCurrentUser().getShareCount()
                            + MessageCache.getInstance().countNone());
            if (noneCount > 0)
            {
                holder.imagePrompt.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imagePrompt.setVisibility(View.GONE);
            }
        }
        else if (profile.getId().longValue() == 6L)
        {
            if (TuApplication.getInstance().isFlagEnabled("discoverProfile"))
            {
                holder.imagePrompt.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imagePrompt.setVisibility(View.GONE);
            }
        }
        else if(profile.getId().longValue() == 3L){
            // Entry 3 shows the prompt only when portraitPrompt (default true) and portrait
            // (default false) are both true.
            boolean isPromptActive = TuApplication.getInstance().getUserFlag("portraitPrompt", true);
            if(isPromptActive) {
                boolean portrait = TuApplication.getInstance().getUserFlag("portrait", false);
                if (portrait) {
                    holder.imagePrompt.setVisibility(View.VISIBLE);
                } else {
                    holder.imagePrompt.setVisibility(View.GONE);
                }
            }else{
                holder.imagePrompt.setVisibility(View.GONE);
            }
        }
        else if(profile.getId().longValue() == 4L){
            // Entry 4 follows the same rule with babyPrompt and baby.
            boolean isPromptActive = TuApplication.getInstance().getUserFlag("babyPrompt", true);
            if(isPromptActive){
                boolean baby = TuApplication.getInstance().getUserFlag("baby", false);
                if(baby){
                    holder.imagePrompt.setVisibility(View.VISIBLE);
                }else{
                    holder.imagePrompt.setVisibility(View.GONE);
                }
            }else{
                holder.imagePrompt.setVisibility(View.GONE);
            }
        }
        else if(profile.getId().longValue() == 1L){
            boolean isPromptActive = TuApplication.getInstance().getUserFlag("wechatPrompt", true);
            // When wechatPrompt is off, wechat counts as false without being read.
            boolean wechat = isPromptActive?TuApplication.getInstance().getUserFlag("wechat", false):false;
            if(! wechat){
                // Without the wechat flag, the prompt falls back to the user's inviteFlag being 1.
                if(TuApplication.getInstance().getCurrentUser().getInviteFlag() == 1){
                    holder.imagePrompt.setVisibility(View.VISIBLE);
                }else{
                    holder.imagePrompt.setVisibility(View.GONE);
                }
            }else{
                holder.imagePrompt.setVisibility(View.VISIBLE);
            }
        }
        else if(profile.getId().longValue() == 2L)
        {
            // Entry 2 never shows the prompt.
            holder.imagePrompt.setVisibility(View.GONE);
        }
        else
        {
            // Other entries show the prompt only when joinTime is strictly greater than
            // updateTime; equal values hide it.
            if(profile.getJoinTime()>profile.getUpdateTime()) {
                holder.imagePrompt.setVisibility(View.VISIBLE);
            }else{
                holder.imagePrompt.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
