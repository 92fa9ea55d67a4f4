/*
 * Attaches a BucketContentAdapter.ViewHolder to the views of one content section cell. It routes
 * the grid's item clicks and long clicks to the holder's handlers. The photo view is looked up as
 * optional, while the grid, section layout and section text are required. unbind nulls all four
 * fields but does not remove the grid listeners.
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

public class BucketContentAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<BucketContentAdapter.ViewHolder> {
  @Override public void bind(final ButterKnife.Finder finder, final BucketContentAdapter.ViewHolder target, Object source) {
    View view;
    // An optional lookup with no description, so albumPhoto may be null when the cell lacks that
    // id. Users of the field must check for null.
    view = finder.findOptionalView(source, R.id.cell_album_photo, null);
    target.albumPhoto = finder.castView(view, R.id.cell_album_photo, "field 'albumPhoto'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'mGrid', method 'onItemClick', and method 'onItemLongClick'");
    target.mGrid = finder.castView(view, R.id.photo_gridview, "field 'mGrid'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    ((android.widget.AdapterView<?>) view).setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(
        android.widget.AdapterView<?> p0,
        android.view.View p1,
        int p2,
        long p3
      ) {
        // The holder's result is passed back unchanged. Returning true marks the long press as
        // consumed, so no ordinary item click follows it.
        return target.onItemLongClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content_section, "field 'layout_date_section'");
    target.layout_date_section = finder.castView(view, R.id.layout_content_section, "field 'layout_date_section'");
    view = finder.findRequiredView(source, R.id.content_item_section_text, "field 'date_text'");
    target.date_text = finder.castView(view, R.id.content_item_section_text, "field 'date_text'");
  }

  @Override public void unbind(BucketContentAdapter.ViewHolder target) {
    target.albumPhoto = null;
    target.mGrid = null;
    target.layout_date_section = null;
    target.date_text = null;
  }
}
