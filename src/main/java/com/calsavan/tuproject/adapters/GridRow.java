/*
 * One row of the sectioned photo grid. Type 1 is a date header that shows its title, and type 0
 * carries up to one photo per column, with null for empty slots.
 */
package com.calsavan.tuproject.adapters;

import com.calsavan.tuproject.utils.ListPhotoItem;

public class GridRow {
    public int type = 0;
    public String title = null;
    public int sectionIndex;
    public int position;

    public ListPhotoItem[] photos = null;

    @Override
    public String toString() {
        return title;
    }

    /**
     * Header rows have null photos and are skipped; each non-null photo is reset to select state
     * 0.
     */
    public void clearSelection() {
        if(photos!=null) {
            for (ListPhotoItem pItem : photos) {
                if(pItem!=null) pItem.setSelectState(0);
            }
        }
    }

}
