/*
 * Wires LivesSearchActivity's views to its fields and handlers. bind looks up the list, the search
 * box and the clear icon by id in the given source, stores each in the target, and attaches
 * listeners that call the matching target methods. findRequiredView fails when an id is absent, so
 * the layout must contain all three views. unbind nulls the three fields but does not detach the
 * listeners from the views.
 */
package com.calsavan.tuproject.activities.live;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class LivesSearchActivity$$ViewBinder implements ButterKnife.ViewBinder<LivesSearchActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final LivesSearchActivity target, Object source) {
    View view;
    // The list gets a plain, non-debounced item listener, so taps on every row and on the footer
    // reach onItemClick. The activity itself ignores positions past the adapter's rows.
    view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input', method 'onEditorAction', and method 'onFocusChange'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // The target's return value is passed straight back, telling the TextView whether the
          // action was consumed.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    // The same view gets a focus listener, which the activity uses to show or hide the soft
    // keyboard.
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View p0, boolean p1) {
          target.onFocusChange(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_input, "field 'empty_input' and method 'onEmptyClick'");
    target.empty_input = finder.castView(view, R.id.empty_input, "field 'empty_input'");
    // Only the clear icon uses a debounced listener, so quick double taps call onEmptyClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onEmptyClick(p0);
        }
      });
  }

  @Override public void unbind(LivesSearchActivity target) {
    target.listView = null;
    target.search_input = null;
    target.empty_input = null;
  }
}
