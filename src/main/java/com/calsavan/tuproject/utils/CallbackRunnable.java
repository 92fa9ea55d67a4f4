/*
 * Runs on mainHandler's thread, passing a finished task's view, bitmap and original path to its
 * callback.
 */
package com.calsavan.tuproject.utils;

class CallbackRunnable implements Runnable{

    final ThumbnailTask2 task;
    CallbackRunnable(ThumbnailTask2 task){
        this.task = task;
    }

    @Override
    public void run(){
        task.callback.onThumbnailLoaded(task.target, task.result, task.altPath);
    }
}
