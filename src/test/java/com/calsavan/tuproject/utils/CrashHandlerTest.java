/*
 * Checks that the crash handler registered as the JVM's default uncaught-exception handler reacts
 * to a crash by starting SplashActivity with "hideUI" set to true and then killing the current
 * process.
 */
package com.calsavan.tuproject.utils;

import android.content.Intent;
import android.os.Process;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.SplashActivity;
import com.calsavan.tuproject.app.TuApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    @Test
    public void uncaughtExceptionRestartsTheSplashScreenHiddenAndEndsTheProcess() {
        TuApplication app = TuApplication.getInstance();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler must already be installed as the default by the time the test body runs, and
        // it must be the same object as CrashHandler.getInstance().
        assertSame(CrashHandler.getInstance(), handler);
        // Confirms no kill is recorded yet, so the later wasKilled check shows that the handler
        // caused it.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // under Robolectric killProcess is shadowed: it records the pid and the JVM goes on
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        // Reads the intent the handler started through the application context.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("hideUI", false));
        // assertEquals on the whole flag set requires exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
