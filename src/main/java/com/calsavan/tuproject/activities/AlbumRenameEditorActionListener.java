/*
 * Passes editor actions from AlbumRenameActivity's text field straight to the activity's
 * onEditorAction and returns its result, so the activity decides whether the action is consumed.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class AlbumRenameEditorActionListener implements TextView.OnEditorActionListener {
    final AlbumRenameActivity$$ViewBinder binder;
    final AlbumRenameActivity activity;

    AlbumRenameEditorActionListener(final AlbumRenameActivity$$ViewBinder binder, final AlbumRenameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }
}
