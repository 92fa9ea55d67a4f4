/*
 * Handles both answers to the prompt about uploading video over Wi-Fi. Each one records the choice
 * on the current user, saves it, disables the CONFIG_TYPE_UPLOADVIDEOINWIFI flag, closes the
 * dialog and starts the import.
 */
package com.calsavan.tuproject.activities.autocategory;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserDao;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.dialog.PromptDialog;

class BucketWifiUploadDialogListener implements PromptDialog.PromptListener {
    final ImageGridForBucketPhotoAutoCategoryActivity activity;
    final PromptDialog dialog;

    BucketWifiUploadDialogListener(ImageGridForBucketPhotoAutoCategoryActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public void onConfirm() {
        UserInfo info = TuApplication.getInstance().getCurrentUser();
        UserDao dao = TuApplication.getInstance().getUserDaoSession().getUserDao();
        // The same UserInfo is changed, written with dao.update and set back as the current user,
        // so the stored row and the in-memory user hold the same flag.
        info.setNotifyFlag(1);
        dao.update(info);
        TuApplication.getInstance().setCurrentUser(info);
        TuApplication.getInstance().disableFlag("CONFIG_TYPE_UPLOADVIDEOINWIFI");
        dialog.dismiss();
        // The import starts after the dialog is dismissed and runs whichever button was pressed.
        activity.performImport();
    }

    @Override public void onCancel() {
        UserInfo info = TuApplication.getInstance().getCurrentUser();
        UserDao dao = TuApplication.getInstance().getUserDaoSession().getUserDao();
        // Cancel differs from confirm only here, storing 0 instead of 1; every later step is the
        // same.
        info.setNotifyFlag(0);
        dao.update(info);
        TuApplication.getInstance().setCurrentUser(info);
        TuApplication.getInstance().disableFlag("CONFIG_TYPE_UPLOADVIDEOINWIFI");
        dialog.dismiss();
        activity.performImport();
    }
}
