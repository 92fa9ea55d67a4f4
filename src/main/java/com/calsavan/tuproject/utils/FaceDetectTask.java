/*
 * Wraps FaceDetectThread.detectFaces as a Callable so the thread can run it on its executor and
 * wait on the Future. Any exception from detection is printed and reported as the result "0"
 * instead of being thrown.
 */
package com.calsavan.tuproject.utils;

import java.util.concurrent.Callable;

class FaceDetectTask implements Callable {
    final FaceDetectThread owner;

    FaceDetectTask(FaceDetectThread owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return runDetection();
    }

    public String runDetection() {
        String result = "0";
        try {
            result = owner.detectFaces();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
