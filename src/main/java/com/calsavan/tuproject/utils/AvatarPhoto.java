package com.calsavan.tuproject.utils;

import java.io.Serializable;

/** A picture file picked or shot on the phone: an avatar, an album cover or a photo to import. */
public class AvatarPhoto implements Serializable {

    private String path;
    private long timestamp;
    private long albumId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
}
