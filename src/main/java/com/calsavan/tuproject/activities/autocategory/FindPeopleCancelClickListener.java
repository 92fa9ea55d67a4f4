/*
 * Routes a tap on the find-people grid's cancel control to the activity's onCancelClicked. The
 * debouncing base class drops taps that come before it re-arms.
 */
package com.calsavan.tuproject.activities.autocategory;

class FindPeopleCancelClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForFindPeopleActivity$$ViewBinder binder;
    final ImageGridForFindPeopleActivity activity;

    FindPeopleCancelClickListener(ImageGridForFindPeopleActivity$$ViewBinder binder, ImageGridForFindPeopleActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onCancelClicked(view);
    }
}
