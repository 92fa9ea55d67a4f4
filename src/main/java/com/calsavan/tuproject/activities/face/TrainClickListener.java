/*
 * Handles the test screen's Train button. Below three accepted faces it only shows a toast.
 * Otherwise it trains on the face-sample directory, using 4.xml copied from assets and writing
 * test.xml to external storage.
 */
package com.calsavan.tuproject.activities.face;

import android.os.Environment;
import android.view.View;

import com.calsavan.tuproject.task.TrainTask;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.ToastUtils;

import java.io.File;

class TrainClickListener implements View.OnClickListener {
    final TestActivity activity;

    TrainClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.faceCount < 3) {
            ToastUtils.show("至少准备三张脸", activity);
        } else {
            String trainSetPath = StoragePaths.getFacePathValue();
            // This path is empty if the asset copy failed.
            String path = activity.copyAssetToCache("4.xml");

            String testPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"test.xml";

            TrainTask trainTask = new TrainTask(activity);
            trainTask.start(trainSetPath, path , testPath);
        }
    }
}
