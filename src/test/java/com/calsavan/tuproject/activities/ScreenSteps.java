package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests of the start and account flows share: taps, time passing, the next screen. */
final class ScreenSteps {

    private ScreenSteps() {
    }

    /**
     * ButterKnife lets one click through per main-loop turn (a process-wide flag, set again by a posted
     * runnable); a test that ended right after a click leaves it unset, so each test starts with it set.
     */
    static void clicksEnabled() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The screens of earlier tests stay registered on the process-wide EventBus (nothing destroys them); a new
     * default bus keeps them from answering this test's events. Nothing registers before a test's first screen.
     */
    static void freshEventBus() throws Exception {
        Field instance = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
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
