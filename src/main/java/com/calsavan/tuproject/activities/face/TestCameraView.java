/*
 * OpenCV loader callback that holds its TestActivity and adds no overrides to the base behaviour.
 */
package com.calsavan.tuproject.activities.face;

import android.content.Context;

import org.opencv.android.BaseLoaderCallback;

class TestCameraView extends BaseLoaderCallback {
    final TestActivity activity;

    TestCameraView(TestActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

}
