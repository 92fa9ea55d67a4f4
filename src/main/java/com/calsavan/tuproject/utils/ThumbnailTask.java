/*
 * Callable that ThumbnailThread submits to its executor. It waits until no media scan, video
 * transcoding or network-toast block is active, then has the owner build video thumbnails followed
 * by image thumbnails. It returns "1" after both passes, or "0" when cancelled before a pass or
 * when an exception escapes.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.sync.SyncServiceManager;

import java.util.concurrent.Callable;

class ThumbnailTask implements Callable {
    final ThumbnailThread owner;

    ThumbnailTask(ThumbnailThread owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return runThumbnailGeneration();
    }

    public String runThumbnailGeneration() {
        String result = "0";
        try {
            MediaScanThread imageLoadThread = SyncServiceManager.getInstance().getImageLoadThread();
            // Polls every 500 ms, checking owner.cancelled on each round, and leaves the loop once
            // none of the three blocking conditions holds.
            while (true) {
                // The lock taken is this task, not the owner, so the read of owner.cancelled
                // relies on that field being volatile.
                synchronized (this) {
                    if (owner.cancelled) {
                        break;
                    }
                }
                if ((imageLoadThread != null && imageLoadThread.isActive())
                        || (TuApplication.getInstance().getTranscodingVideoId() > 0)
                        || (!TuApplication.getInstance().showNetworkToast)) {
                    // 条件不满足时等待后重试
                    try {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable t) {

                    }
                    continue;
                } else {
                    break;
                }
            }
            // Cancellation is checked again before each pass; a cancel that arrives during a pass
            // is handled inside that pass.
            synchronized (this) {
                if (owner.cancelled) {
                    return result;
                }
            }
            owner.generateVideoThumbnails(); /* video first */
            synchronized (this) {
                if (owner.cancelled) {
                    return result;
                }
            }
            owner.generateImageThumbnails();
            // A pass that stopped early on cancel still reaches this line, so "1" does not mean
            // every row was handled.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
