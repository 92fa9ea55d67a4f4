/*
 * Watches tip page changes. When position 4 (the fifth page, counting from 0) is selected, it
 * opens MainActivity in a cleared task and finishes the tips activity; other positions do nothing.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;

class UsageTipsFinishListener implements BasePagerAdapter.OnItemChangeListener {
  final UsageTipsActivity activity;

  UsageTipsFinishListener(UsageTipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemChange(int position) {
    if (position == 4) {
      Intent intent = new Intent(activity, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
      activity.finish();
    }
  }
}
