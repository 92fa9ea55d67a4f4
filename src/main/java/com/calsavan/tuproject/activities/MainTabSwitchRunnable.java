/*
 * When run, switches the main activity's tab host to the tab at index 2 and records an analytics
 * event for that switch.
 */
package com.calsavan.tuproject.activities;

import com.umeng.analytics.MobclickAgent;

class MainTabSwitchRunnable implements Runnable {
    final MainActivity activity;

    MainTabSwitchRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mTabHost.setCurrentTab(2);
        MobclickAgent.onEvent(activity, "CreatePeopleProfleFromSystemImageList");
    }
}
