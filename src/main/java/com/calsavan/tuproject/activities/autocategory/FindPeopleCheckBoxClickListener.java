/*
 * Sends a tap on the find-people grid's check box to the activity's onCheckBoxClicked.
 * ButterKnife's debouncing base lets only the first of several rapid taps through.
 */
package com.calsavan.tuproject.activities.autocategory;

class FindPeopleCheckBoxClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForFindPeopleActivity$$ViewBinder binder;
    final ImageGridForFindPeopleActivity activity;

    FindPeopleCheckBoxClickListener(ImageGridForFindPeopleActivity$$ViewBinder binder, ImageGridForFindPeopleActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onCheckBoxClicked(view);
    }
}
