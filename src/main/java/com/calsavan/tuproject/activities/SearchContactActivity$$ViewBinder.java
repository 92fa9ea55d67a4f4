/*
 * Connects SearchContactActivity to its layout. bind looks up four views by id, stores them in the
 * activity's fields, and forwards click, editor-action, focus and text-change events from those
 * views to the activity's handler methods; unbind clears the stored views again. Every lookup uses
 * findRequiredView, which fails on a missing id, so bind must run after the activity has set a
 * content view containing all these ids. The search box's TextWatcher passes only the CharSequence
 * on to the activity and drops the start, count and length arguments.
 */
package com.calsavan.tuproject.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class SearchContactActivity$$ViewBinder implements ButterKnife.ViewBinder<SearchContactActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final SearchContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.content_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_string, "field 'emtyTextView'");
    target.emtyTextView = finder.castView(view, R.id.empty_string, "field 'emtyTextView'");
    // The background mask is stored as a plain View with no cast, and a tap on it goes to
    // onBgBackClicked. DebouncingOnClickListener swallows repeat taps that arrive before it
    // re-enables itself.
    view = finder.findRequiredView(source, R.id.search_bg_cancel, "field 'bgMaskView' and method 'onBgBackClicked'");
    target.bgMaskView = view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener(){
          @Override
          public void doClick(View v) {
            target.onBgBackClicked(v);
          }
        }
);
    // The description names every member bound to this id, so a missing search_contact view
    // reports all the bindings that depend on it.
    view = finder.findRequiredView(source, R.id.search_contact, "field 'searchBox', method 'onEditorAction', method 'onFocusChange', method 'onTextChanged', method 'onBeforeTextChanged', and method 'onAfterTextChanged'");
    target.searchBox = finder.castView(view, R.id.search_contact, "field 'searchBox'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener(){
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return target.onEditorAction(v, actionId, event);
          }
        }
);
    ((View) view).setOnFocusChangeListener(
      new View.OnFocusChangeListener(){
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            target.onFocusChange(v, hasFocus);
          }
        }
);
    ((TextView) view).addTextChangedListener(
      new TextWatcher(){
          // beforeTextChanged and onTextChanged get the text before and during the edit.
          // afterTextChanged gets the Editable once the edit is applied.
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            target.onBeforeTextChanged(s);
          }
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            target.onTextChanged(s);
          }
          @Override
          public void afterTextChanged(Editable s) {
            target.onAfterTextChanged(s);
          }
        }
);
    view = finder.findRequiredView(source, R.id.search_cancel, "method 'onBackClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener(){
          @Override
          public void doClick(View v) {
            target.onBackClicked(v);
          }
        }
);
  }

  /**
   * Only the four view fields are cleared. The listeners set in bind stay attached to the views.
   */
  @Override public void unbind(SearchContactActivity target) {
    target.listView = null;
    target.emtyTextView = null;
    target.bgMaskView = null;
    target.searchBox = null;
  }
}
