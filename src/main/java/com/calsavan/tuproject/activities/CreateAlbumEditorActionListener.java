/*
 * Editor action listener that returns the create album activity's onEditorAction result unchanged,
 * so the activity alone decides whether a keyboard action counts as handled and all three
 * arguments pass through as received.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class CreateAlbumEditorActionListener
        implements TextView.OnEditorActionListener {
    final CreateAlbumActivity$$ViewBinder binder;
    final CreateAlbumActivity activity;

    CreateAlbumEditorActionListener(CreateAlbumActivity$$ViewBinder paramBinder, CreateAlbumActivity paramCreateAlbumActivity) {
        binder = paramBinder;
        activity = paramCreateAlbumActivity;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        return activity.onEditorAction(paramTextView, paramInt, paramKeyEvent);
    }
}
