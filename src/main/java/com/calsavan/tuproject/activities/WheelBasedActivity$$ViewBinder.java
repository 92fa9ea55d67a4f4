/*
 * Connects WheelBasedActivity's annotated fields to views through ButterKnife's Finder, and sets
 * click listeners on the six panel buttons. bind must run before the activity touches any of these
 * fields, because they stay null until then. unbind sets every field back to null, after which the
 * activity must not use them until bind runs again.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.calsavan.www.R;

import evsalio.WheelView;

public class WheelBasedActivity$$ViewBinder<T extends WheelBasedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, and the description string names
    // the field and method in that error. castView then narrows the found view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.type_panel_done_age, "field 'type_panel_done_age' and method 'onAgeDoneClicked'");
    target.type_panel_done_age = finder.castView(view, R.id.type_panel_done_age, "field 'type_panel_done_age'");
    // The listener is attached to the view found above before view is reassigned to the next
    // button. Each listener receives both this binder and the target.
    view.setOnClickListener(new WheelAgeDoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.type_panel_done_gender, "field 'type_panel_done_gender' and method 'onGenderDoneClicked'");
    target.type_panel_done_gender = finder.castView(view, R.id.type_panel_done_gender, "field 'type_panel_done_gender'");
    view.setOnClickListener(new WheelGenderDoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.type_panel_cancel, "field 'type_panel_cancel' and method 'onTypeCancelClicked'");
    target.type_panel_cancel = finder.castView(view, R.id.type_panel_cancel, "field 'type_panel_cancel'");
    view.setOnClickListener(new WheelTypeCancelClickListener(this, target));
    view = finder.findRequiredView(source, R.id.type_panel_prev, "field 'type_panel_prev' and method 'onTypePrevClicked'");
    target.type_panel_prev = finder.castView(view, R.id.type_panel_prev, "field 'type_panel_prev'");
    view.setOnClickListener(new WheelTypePrevClickListener(this, target));
    view = finder.findRequiredView(source, R.id.type_panel_next, "field 'type_panel_next' and method 'onTypeNextClicked'");
    target.type_panel_next = finder.castView(view, R.id.type_panel_next, "field 'type_panel_next'");
    view.setOnClickListener(new WheelTypeNextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.type_panel_done, "field 'type_panel_done' and method 'onTypeDoneClicked'");
    target.type_panel_done = finder.castView(view, R.id.type_panel_done, "field 'type_panel_done'");
    view.setOnClickListener(new WheelTypeDoneClickListener(this, target));
    // The three panel containers are plain View fields, so they are stored without a cast.
    target.wheelBarGender = finder.findRequiredView(source, R.id.type_panel_gender, "field 'wheelBarGender'");
    target.wheelBarAge = finder.findRequiredView(source, R.id.type_panel_age, "field 'wheelBarAge'");
    target.wheelBar = finder.findRequiredView(source, R.id.type_panel, "field 'wheelBar'");
    // No listener is attached to the wheels here, so each one is found and cast in a single
    // expression.
    target.typeWheel = finder.castView(finder.findRequiredView(source, R.id.wheeltype, "field 'typeWheel'"), R.id.wheeltype, "field 'typeWheel'");
    target.typeWheelGender = finder.castView(finder.findRequiredView(source, R.id.wheeltype_gender, "field 'typeWheelGender'"), R.id.wheeltype_gender, "field 'typeWheelGender'");
    target.typeWheelAge = finder.castView(finder.findRequiredView(source, R.id.wheeltype_age, "field 'typeWheelAge'"), R.id.wheeltype_age, "field 'typeWheelAge'");
  }

  /**
   * unbind clears exactly the twelve fields that bind assigned, releasing the view references.
   * Listeners already set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.type_panel_done_age = null;
    target.type_panel_done_gender = null;
    target.type_panel_cancel = null;
    target.type_panel_prev = null;
    target.type_panel_next = null;
    target.type_panel_done = null;
    target.wheelBarGender = null;
    target.wheelBarAge = null;
    target.wheelBar = null;
    target.typeWheel = null;
    target.typeWheelGender = null;
    target.typeWheelAge = null;
  }
}
