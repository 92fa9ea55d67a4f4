package com.calsavan.tuproject.event;

import android.view.View;

/**
 * Posted when a file download ends: the local path, the url it came from, whether it went
 * quietly (or, for readers that check it, succeeded) and the view that asked for it.
 */
public class EventPayload {

    private final String title;
    private final String subtitle;
    private final boolean selected;
    private final View anchorView;

    public EventPayload(String title, String subtitle, boolean selected, View anchorView) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.anchorView = anchorView;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean getSelected() {
        return selected;
    }

    public View getAnchorView() {
        return anchorView;
    }
}
