/*
 * Forwards a tap on the find-people grid's back control to that activity's onBackClicked. The
 * debouncing base class collapses rapid repeat taps into one call.
 */
package com.calsavan.tuproject.activities.autocategory;

class FindPeopleBackClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForFindPeopleActivity$$ViewBinder binder;
    final ImageGridForFindPeopleActivity activity;

    FindPeopleBackClickListener(ImageGridForFindPeopleActivity$$ViewBinder binder, ImageGridForFindPeopleActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onBackClicked(view);
    }
}
