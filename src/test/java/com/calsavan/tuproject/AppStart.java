package com.calsavan.tuproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calsavan.tuproject.app.TuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does (the launcher Intent's activity, found through the PackageManager) with the
 * server stand-in up, and prints each screen it reaches and what it shows: the start screen, then, after a tap
 * on its login button, the login chooser. Run it alone (README, "Start the app"); it is not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        TuApplication app = TuApplication.getInstance();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        print("started", screen);
        // the start screen waits a second for the ad of an earlier start (none here), then shows its choice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        print("after 1 s", screen);

        View login = screen.findViewById(com.calsavan.www.R.id.splash_login);
        login.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        print("tapped \"" + ((TextView) login).getText() + "\"", chooser);
    }

    private static void print(String when, Activity screen) {
        StringBuilder out = new StringBuilder();
        out.append("APP ").append(when).append(": screen ").append(screen.getClass().getSimpleName()).append('\n');
        int before = out.length();
        describe(screen.getWindow().getDecorView(), out);
        if (out.length() == before) {
            out.append("APP   (nothing shown yet)\n");
        }
        System.out.print(out);
        System.out.flush();
    }

    /** The visible buttons and texts, in layout order. */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("APP   ").append(view instanceof Button ? "button" : "text  ").append(" \"")
                        .append(text).append("\"\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
