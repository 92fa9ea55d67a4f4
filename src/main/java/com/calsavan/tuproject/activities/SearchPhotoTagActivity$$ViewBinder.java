/*
 * Connects SearchPhotoTagActivity to its layout. bind finds four required views by id and stores
 * them in the activity's fields, sending editor actions from the search input to onEditorAction
 * and taps on the clear icon to onEmptyClick; unbind nulls the fields again. bind must follow
 * setContentView, because each findRequiredView fails on a missing id.
 */
package com.calsavan.tuproject.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class SearchPhotoTagActivity$$ViewBinder implements ButterKnife.ViewBinder<SearchPhotoTagActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final SearchPhotoTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input' and method 'onEditorAction'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener(){
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The activity's boolean is passed back, so its true result marks every editor action
            // as handled.
            return target.onEditorAction(v, actionId, event);
          }
        }
);
    view = finder.findRequiredView(source, R.id.empty_input, "field 'empty_input' and method 'onEmptyClick'");
    target.empty_input = finder.castView(view, R.id.empty_input, "field 'empty_input'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener(){
          @Override
          public void doClick(View v) {
            target.onEmptyClick(v);
          }
        }
);
    // The two tag holders are only stored here and get no listeners. The activity attaches click
    // handlers to each child it adds to them.
    view = finder.findRequiredView(source, R.id.tag_holder, "field 'tag_holder'");
    target.tag_holder = finder.castView(view, R.id.tag_holder, "field 'tag_holder'");
    view = finder.findRequiredView(source, R.id.all_tag_holder, "field 'all_tag_holder'");
    target.all_tag_holder = finder.castView(view, R.id.all_tag_holder, "field 'all_tag_holder'");
  }

  @Override public void unbind(SearchPhotoTagActivity target) {
    target.search_input = null;
    target.empty_input = null;
    target.tag_holder = null;
    target.all_tag_holder = null;
  }
}
