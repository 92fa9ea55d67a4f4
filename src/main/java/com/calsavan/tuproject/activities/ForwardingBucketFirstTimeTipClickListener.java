/*
 * Dismisses the first-time forwarding tip when it is tapped: it hides the prompt bar, removes it
 * from the list's header views and clears the firstTimeForForward flag in TuApplication.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import com.calsavan.tuproject.app.TuApplication;

class ForwardingBucketFirstTimeTipClickListener implements View.OnClickListener {
    final ForwardingBucketActivity activity;

    ForwardingBucketFirstTimeTipClickListener(ForwardingBucketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.promptBar.setVisibility(View.GONE);
        activity.listView.removeHeaderView(activity.promptBar);
        TuApplication.getInstance().disableFlag("firstTimeForForward");
    }
}
