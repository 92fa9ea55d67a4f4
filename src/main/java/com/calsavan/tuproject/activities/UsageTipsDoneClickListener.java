/*
 * Leaves the usage tips when any gallery item is clicked. It starts MainActivity with NEW_TASK and
 * CLEAR_TASK, which empties the current task so Back cannot return here, then finishes the tips
 * screen.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.view.View;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

class UsageTipsDoneClickListener implements GalleryViewPager.OnItemClickListener {
  final UsageTipsActivity activity;

  UsageTipsDoneClickListener(UsageTipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClicked(View view, int position) {
    Intent intent = new Intent(activity, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.finish();
  }
}
