/*
 * Recreates ListPhotoItem objects from a Parcel by passing the Parcel to ListPhotoItem's
 * constructor, and makes typed arrays when the framework asks for them.
 */
package com.calsavan.tuproject.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ListPhotoItemCreator implements Parcelable.Creator 
{
	/**
	 * The raw Creator interface returns Object, so these overrides hand the work to the typed
	 * helpers below.
	 */
	@Override
	public Object createFromParcel(Parcel source) 
	{
		return createItem(source);
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return createArray(size);
	}

	public ListPhotoItem[] createArray(int size) 
	{
		return new ListPhotoItem[size];
	}

	public ListPhotoItem createItem(Parcel source) 
	{
		return new ListPhotoItem(source);
	}
}
