/*
 * Hands every editor action from the bound text view straight to
 * ChangeNicknameActivity.onEditorAction and returns its answer. When that method returns true,
 * Android treats the action as consumed and skips its default handling.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class ChangeNicknameEditorListener implements TextView.OnEditorActionListener {
    final ChangeNicknameActivity$$ViewBinder binder;
    final ChangeNicknameActivity activity;
    ChangeNicknameEditorListener(ChangeNicknameActivity$$ViewBinder binder, ChangeNicknameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }
}
