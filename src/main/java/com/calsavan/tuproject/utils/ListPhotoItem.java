package com.calsavan.tuproject.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** A photo or video of a list or grid, as the screens hand it on to each other. */
public class ListPhotoItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ListPhotoItemCreator();

    private long contentId;
    private long albumId;
    private long actualPhotoId;
    private int contentType;
    private int contentDuration;

    public ListPhotoItem() {
    }

    ListPhotoItem(Parcel source) {
        contentId = source.readLong();
        albumId = source.readLong();
        actualPhotoId = source.readLong();
        contentType = source.readInt();
        contentDuration = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentId);
        dest.writeLong(albumId);
        dest.writeLong(actualPhotoId);
        dest.writeInt(contentType);
        dest.writeInt(contentDuration);
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getActualPhotoId() {
        return actualPhotoId;
    }

    public void setActualPhotoId(long actualPhotoId) {
        this.actualPhotoId = actualPhotoId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(int contentDuration) {
        this.contentDuration = contentDuration;
    }
}
