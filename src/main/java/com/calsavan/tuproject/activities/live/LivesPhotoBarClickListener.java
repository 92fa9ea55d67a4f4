/*
 * Forwards a debounced click to LivesActivity.onNewPhotoBarClicked, passing the clicked view. The
 * binder reference is kept but not read, so the activity decides what a tap does.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LivesPhotoBarClickListener
  extends DebouncingOnClickListener
{
  final LivesActivity$$ViewBinder binder;
  final LivesActivity activity;

  LivesPhotoBarClickListener(LivesActivity$$ViewBinder paramLivesActivity$$ViewBinder, LivesActivity paramLivesActivity)
  {
    this.binder = paramLivesActivity$$ViewBinder;
    this.activity = paramLivesActivity;
  }
  
  public void doClick(View paramView)
  {
    activity.onNewPhotoBarClicked(paramView);
  }
}
