/*
 * Passes a tap, with its view, to ChangeNicknameActivity.onBackClicked. DebouncingOnClickListener
 * drops a second tap that arrives too quickly, so the back handler runs once per burst.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeNicknameBackClickListener extends DebouncingOnClickListener {
    final ChangeNicknameActivity$$ViewBinder binder;
    final ChangeNicknameActivity activity;

    ChangeNicknameBackClickListener(ChangeNicknameActivity$$ViewBinder binder, ChangeNicknameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onBackClicked(v);
    }
}
