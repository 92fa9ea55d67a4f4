/*
 * Hands every editor action from the bound text view straight to
 * ChangeAlbumNameActivity.onEditorAction and returns its answer. When that method returns true,
 * Android treats the action as consumed and skips its default handling.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class ChangeAlbumNameEditorListener implements TextView.OnEditorActionListener{
    final ChangeAlbumNameActivity$$ViewBinder binder;
    final ChangeAlbumNameActivity activity;
    ChangeAlbumNameEditorListener(ChangeAlbumNameActivity$$ViewBinder binder, ChangeAlbumNameActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }
}
