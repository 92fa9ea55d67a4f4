/*
 * Connects SearchTagResultActivity to its layout. bind finds the result count, back image, caption
 * and photo grid by id and stores them in the activity's fields, forwarding back-image taps to
 * onBackClicked and grid item taps to onItemClick; unbind nulls the four fields. Every lookup is
 * required, so bind must follow setContentView of a layout containing all four ids.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class SearchTagResultActivity$$ViewBinder implements ButterKnife.ViewBinder<SearchTagResultActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final SearchTagResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_count, "field 'result_count_textview'");
    target.result_count_textview = finder.castView(view, R.id.result_count, "field 'result_count_textview'");
    // The back image is both stored and wired for clicks. The debounced listener drops a second
    // tap that comes before it resets.
    view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
    target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener(){
          @Override
          public void doClick(View v) {
            target.onBackClicked(v);
          }
        }
);
    view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
    target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photo_gridview' and method 'onItemClick'");
    target.photo_gridview = finder.castView(view, R.id.photo_gridview, "field 'photo_gridview'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener(){
          @Override
          public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Position and row id are passed straight through; the activity uses only the
            // position.
            target.onItemClick(parent, itemView, position, id);
          }
        }
);
  }

  @Override public void unbind(SearchTagResultActivity target) {
    target.result_count_textview = null;
    target.left_nav_imageview = null;
    target.nav_caption = null;
    target.photo_gridview = null;
  }
}
