/*
 * Wraps one AvatarPhoto in a single-item list and starts a new ImportPhotosTask built on the lives
 * activity, passing true and false as the task's two flags. Each run starts its own task.
 */
package com.calsavan.tuproject.activities.live;

import com.calsavan.tuproject.task.ImportPhotosTask;
import com.calsavan.tuproject.utils.AvatarPhoto;

import java.util.ArrayList;

class LiveListAddRunnable implements Runnable {
    final LivesActivity activity;
    final AvatarPhoto live;

    LiveListAddRunnable(LivesActivity livesActivity, AvatarPhoto avatarPhoto) {
        activity = livesActivity;
        live = avatarPhoto;
    }

    @Override
    public void run() {
        ArrayList list = new ArrayList();
        list.add(live);
        new ImportPhotosTask(activity).startTask(list, true, false);
    }
}
