// The maker's own video library, rewritten from the app's calls (no registry serves it).
package com.calsavan.videofunctional;

/** What VideoFunctional.mediaInfo reads from a video file; all zero when it cannot be read. */
public class MediaInfo {

    /** Frame size in pixels, as stored in the file (before rotation). */
    public int width;
    public int height;

    /** 1 when the video is turned by 90 or 270 degrees (swap width and height to show it), else 0. */
    public int rotate;

    /** Length in seconds. */
    public double duration;
}
