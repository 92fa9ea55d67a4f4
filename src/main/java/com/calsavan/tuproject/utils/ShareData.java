package com.calsavan.tuproject.utils;

import java.io.Serializable;

/**
 * What one share carries: its kind (1 a photo, 3 a live), the id of what is shared, the local picture that goes
 * with it, the name or path of its source and the link that is shared.
 */
public class ShareData implements Serializable {

    private int shareType;
    private long id;
    private String imagePath;
    private String sourcePath;
    private String shareUrl;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
