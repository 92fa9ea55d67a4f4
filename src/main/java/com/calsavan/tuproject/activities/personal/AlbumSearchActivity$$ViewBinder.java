/*
 * Connects AlbumSearchActivity's layout to its fields and handlers through ButterKnife. bind looks
 * up the result list, search box and clear icon by id, stores them on the activity and attaches
 * the forwarding listeners. unbind sets the three fields back to null.
 */
package com.calsavan.tuproject.activities.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class AlbumSearchActivity$$ViewBinder implements ButterKnife.ViewBinder<AlbumSearchActivity> {
  public void bind(final ButterKnife.Finder finder, final AlbumSearchActivity target,
      Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // the error names both the field and the handler.
    view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AlbumItemClickListener(this, target));
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input', method 'onEditorAction', and method 'onFocusChange'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    ((TextView) view).setOnEditorActionListener(
      new EditorActionForwarder(this, target));
    // The search box carries two listeners, and both reuse the view found for it above.
    view.setOnFocusChangeListener(
      new FocusChangeForwarder(this, target));
    view = finder.findRequiredView(source, R.id.empty_input, "field 'empty_input' and method 'onEmptyClick'");
    target.empty_input = finder.castView(view, R.id.empty_input, "field 'empty_input'");
    view.setOnClickListener(
      new EmptyClickListener(this, target)
    );
  }

  public void unbind(AlbumSearchActivity target) {
    target.listView = null;
    target.search_input = null;
    target.empty_input = null;
  }
}
