/*
 * Connects a ContentAdapter.ViewHolder to one photo_item_content row: the grid, the date section
 * layout and the date text are required views, while the album photo is optional. The grid gets
 * both an item-click and an item-long-click listener built from this binder and the holder. Unbind
 * nulls the four fields but leaves those listeners set.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ContentAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<ContentAdapter.ViewHolder>{

    @Override
    public void bind(ButterKnife.Finder finder, ContentAdapter.ViewHolder target, Object source) {
        View view;
        // Looked up as an optional view with no description, so a row without it is allowed and
        // albumPhoto may then be null.
        target.albumPhoto = (ImageView)finder.castView((View)finder.findOptionalView(source, R.id.cell_album_photo, null), R.id.cell_album_photo, "field 'albumPhoto'");
        view=(View)finder.findRequiredView(source, R.id.photo_gridview, "field 'mGrid', method 'onItemClick', and method 'onItemLongClick'");
        target.mGrid = (GridView)finder.castView(view, R.id.photo_gridview, "field 'mGrid'");
        ((AdapterView)view).setOnItemClickListener(new ContentItemClickListener(this, target));
        ((AdapterView)view).setOnItemLongClickListener(new ContentItemLongClickListener(this, target));
        target.layout_date_section = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_content_section, "field 'layout_date_section'"), R.id.layout_content_section, "field 'layout_date_section'");
        target.date_text = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.content_item_section_text, "field 'date_text'"), R.id.content_item_section_text, "field 'date_text'");
    }

    @Override
    public void unbind(ContentAdapter.ViewHolder target) {
        target.albumPhoto = null;
        target.mGrid = null;
        target.layout_date_section = null;
        target.date_text = null;
    }


}
