package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests of the start and account flows share: taps, time passing, the next screen. */
final class ScreenSteps {

    private ScreenSteps() {
    }

    /** A tap on the view, then the main loop runs what the tap posted. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main loop (its delayed posts run). */
    static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The class name of the next screen the activity started, or null. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
