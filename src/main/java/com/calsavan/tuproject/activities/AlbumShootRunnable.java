/*
 * When run, calls AlbumActivity's onShootClicked with a null view, so that handler must not rely
 * on its argument.
 */
package com.calsavan.tuproject.activities;

class AlbumShootRunnable implements Runnable {
    final AlbumActivity activity;

    AlbumShootRunnable(final AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onShootClicked(null);
    }
}
