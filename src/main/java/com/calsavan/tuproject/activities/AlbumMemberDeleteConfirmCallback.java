/*
 * Answers AlbumMemberDialog for one member. Confirming calls the activity's addFriend with the
 * stored memberId and then dismisses the dialog; cancelling only dismisses it.
 */
package com.calsavan.tuproject.activities;

class AlbumMemberDeleteConfirmCallback implements AlbumMemberDialog.AlbumMemberDialogCallback {
    final AlbumMemberActivity activity;
    final long memberId;
    final AlbumMemberDialog dialog;

    AlbumMemberDeleteConfirmCallback(final AlbumMemberActivity activity, final long memberId, final AlbumMemberDialog dialog) {
        this.activity = activity;
        this.memberId = memberId;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        activity.addFriend(memberId);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
