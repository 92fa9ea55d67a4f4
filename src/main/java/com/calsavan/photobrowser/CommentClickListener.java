/*
 * Routes a debounced click to the live pager activity's onCommentClicked, so the activity decides
 * how the comment action proceeds for the current photo.
 */
package com.calsavan.photobrowser;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentClickListener extends DebouncingOnClickListener
{
    final LiveImagePagerActivity$$ViewBinder binder;
    final LiveImagePagerActivity activity;

    CommentClickListener(LiveImagePagerActivity$$ViewBinder binder, LiveImagePagerActivity activity)
    {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v)
    {
        activity.onCommentClicked(v);
    }
}
