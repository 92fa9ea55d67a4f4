package com.calsavan.tuproject.event;

import android.view.View;

/**
 * Posted when a video download ends: the local path, the url, the view that asked for it and
 * whether the download went through.
 */
public class ViewEvent {

    private final String title;
    private final boolean selected;

    public ViewEvent(String title, String url, View anchorView, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelected() {
        return selected;
    }
}
