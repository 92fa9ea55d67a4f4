/*
 * Butter Knife binder for the bucket photo grid screen. inject looks up each required view in the
 * source, stores it in the matching field of the target activity and attaches a listener that
 * forwards to the target's handler method. reset clears those fields again. inject has to run
 * after the layout is set, because every lookup needs the view to exist.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.tuproject.utils.HeaderGridView;
import com.calsavan.www.R;

// Generated code from Butter Knife. Do not modify!
public class ImageGridForBucketPhotoActivity$$ViewInjector<T extends com.calsavan.tuproject.activities.ImageGridForBucketPhotoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call throws if the id is missing, and its description string ends up in
   * that error message, so a layout without any of these ids fails here instead of later with a
   * null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_holder, "field 'tip_holder' and method 'onHolderClicked'");
    target.tip_holder = (View) view;
    // DebouncingOnClickListener drops a second click that arrives before the first one is handled,
    // so the handlers do not run twice on a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onHolderClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tip_image, "field 'tip_image' and method 'onTipClicked'");
    // castView converts the found View to the field's declared type. The field name in the
    // description is what shows up if that cast fails.
    target.tip_image = finder.castView(view, R.id.tip_image, "field 'tip_image'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onTipClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.opbar_backup, "field 'DoneTextView' and method 'onBackupBtnClicked'");
    target.DoneTextView = finder.castView(view, R.id.opbar_backup, "field 'DoneTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBackupBtnClicked(v);
        }
      });
    // opBar is declared as a plain View, so it is stored without a cast and no listener is
    // attached.
    target.opBar = finder.findRequiredView(source, R.id.opbar, "field 'opBar'");
    view = finder.findRequiredView(source, R.id.nav_right_text, "field 'right_button' and method 'onDoneClicked'");
    target.right_button = finder.castView(view, R.id.nav_right_text, "field 'right_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onDoneClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_left_text, "field 'back_img' and method 'onBackClicked'");
    target.back_img = finder.castView(view, R.id.nav_left_text, "field 'back_img'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBackClicked(v);
        }
      });
    // Grid taps use a plain item-click listener with no debouncing, so every tap on an item
    // reaches onItemClick.
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView' and method 'onItemClick'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
    // No field is kept for the select and delete buttons. They are looked up only to attach their
    // click handlers.
    view = finder.findRequiredView(source, R.id.opbar_select, "method 'onDisselectBtnClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onDisselectBtnClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.opbar_delete, "method 'onDeleteBtnClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onDeleteBtnClicked(v);
        }
      });
  }

  /**
   * Only the fields are nulled. The listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.tip_holder = null;
    target.tip_image = null;
    target.DoneTextView = null;
    target.opBar = null;
    target.right_button = null;
    target.back_img = null;
    target.gridView = null;
    target.nav_caption = null;
  }
}
