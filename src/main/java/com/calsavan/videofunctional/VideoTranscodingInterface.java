// The maker's own video library, rewritten from the app's calls (no registry serves it).
package com.calsavan.videofunctional;

/** Told by VideoFunctional when a compress() call ends. */
public interface VideoTranscodingInterface {

    /**
     * Called on the thread that called compress(), before compress() returns.
     * success is true when dst holds the finished video; false when the work failed or was
     * cancelled, and then dst does not exist.
     */
    void onTranscodingFinished(String dst, boolean success);
}
