/*
 * Passes a tap on the find-people grid's check-box button to onCheckBoxBtnClicked. The debouncing
 * base class keeps a quick double tap from toggling the selection twice.
 */
package com.calsavan.tuproject.activities.autocategory;

class FindPeopleCheckBoxBtnClickListener extends butterknife.internal.DebouncingOnClickListener  {
    final ImageGridForFindPeopleActivity$$ViewBinder binder;
    final ImageGridForFindPeopleActivity activity;

    FindPeopleCheckBoxBtnClickListener(ImageGridForFindPeopleActivity$$ViewBinder binder, ImageGridForFindPeopleActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override public void doClick(android.view.View view) {
        activity.onCheckBoxBtnClicked(view);
    }
}
