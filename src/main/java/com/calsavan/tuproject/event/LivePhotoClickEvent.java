package com.calsavan.tuproject.event;

/**
 * Posted when a photo of a grid is tapped: its section, its place in the section and its
 * position in the whole list.
 */
public class LivePhotoClickEvent {

    private final long groupIndex;
    private final long itemIndex;
    private final long position;
    private boolean handled;

    public LivePhotoClickEvent(long groupIndex, long itemIndex, long position) {
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
        this.position = position;
    }

    public long getGroupIndex() {
        return groupIndex;
    }

    public long getItemIndex() {
        return itemIndex;
    }

    public long getPosition() {
        return position;
    }

    public void markHandled() {
        handled = true;
    }

    public void consume() {
        handled = true;
    }

    public void reset() {
        handled = false;
    }
}
