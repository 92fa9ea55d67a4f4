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
    private int sourceType;
    private int index;
    private int selectState;
    /** Where a grid adapter placed the item: its section, its row's list position and its column (from 1). */
    public int sectionIndex;
    public int rowPosition;
    public int column;

    public ListPhotoItem() {
    }

    ListPhotoItem(Parcel source) {
        contentId = source.readLong();
        albumId = source.readLong();
        actualPhotoId = source.readLong();
        contentType = source.readInt();
        contentDuration = source.readInt();
        sourceType = source.readInt();
        index = source.readInt();
        selectState = source.readInt();
        sectionIndex = source.readInt();
        rowPosition = source.readInt();
        column = source.readInt();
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
        dest.writeInt(sourceType);
        dest.writeInt(index);
        dest.writeInt(selectState);
        dest.writeInt(sectionIndex);
        dest.writeInt(rowPosition);
        dest.writeInt(column);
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

    /** Where the photo is (0/4: on the server; other values: a local file not yet uploaded), as Content.sourceType. */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** The item's position in the whole list (the photo browser's position). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** 1 when the item is picked in selection mode, else 0. */
    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
