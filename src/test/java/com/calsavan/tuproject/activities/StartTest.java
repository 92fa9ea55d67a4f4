/*
 * Drives the app's launcher entry through Robolectric against a stub server and checks what the
 * splash screen shows and which screen it starts next. Before each test, setUp resets the managers
 * and starts the server. launch() then resolves the launcher activity the way the home screen
 * would. ScreenSteps.after advances main-loop time so the splash's delayed posts run, tap clicks
 * and runs what the click posted, and started() reads the next started screen. The ad test depends
 * on order: one launch downloads the ad into a file, and only a later launch shows it.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.LoginWrap.LoginWrapActivity;
import com.calsavan.tuproject.activities.LoginWrap.RegisterWrapActivity;
import com.calsavan.tuproject.activities.ad.ADActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calsavan.tuproject.activities.ScreenSteps.after;
import static com.calsavan.tuproject.activities.ScreenSteps.started;
import static com.calsavan.tuproject.activities.ScreenSteps.tap;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash, ad countdown, login chooser) and the usage tips of a first start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before every test so that no manager state or server data carries over from an earlier
     * test; the server has to be up before launch(), since the tests read back what the splash
     * sent to it.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    /**
     * Builds the intent the home screen would send: a MAIN/LAUNCHER query limited to the app's
     * package, with the first matching activity's name as the explicit class. The assert pins that
     * entry to SplashActivity, so a manifest change that moves the launcher fails here instead of
     * in later steps. setup() takes the activity through create, start and resume.
     */
    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TuApplication.getInstance().getPackageName());
        // The copy keeps the query's action, category and package and adds the resolved class, as
        // a real launch would carry them.
        Intent intent = new Intent(launcher).setClassName(TuApplication.getInstance(),
                TuApplication.getInstance().getPackageManager().queryIntentActivities(launcher, 0)
                        .get(0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }


    /** The ad host's ad is downloaded at one start and shown at the next: skip leads to the chooser, a tap to the ad page. */
    @Test
    public void adDownloadedAtOneStartShowsItsCountdownAtTheNext() throws Exception {
        // A 40x60 bitmap compressed at quality 80 gives real JPEG bytes for the stub ad host;
        // their byte count is what the download check compares against.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        StubServer.setAd(jpeg.toByteArray());
        File ad = new File(TuApplication.getInstance().getFilesDir(), "ad.jpg");
        // This launch only fetches the ad into files/ad.jpg; the wait ends once the stored file
        // holds exactly as many bytes as were served, polling for up to 10 seconds.
        launch();
        TestSupport.waitFor(() -> ad.length() == jpeg.size(), 10000);

        SplashActivity activity = launch();
        // After one second of main-loop time the countdown reads "4s", and after one more it reads
        // "3s", so each second takes one off the count.
        after(1000);
        TextView countdown = (TextView) activity.findViewById(R.id.splash_ad_time);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_ad).getVisibility());
        assertEquals("4s " + activity.getString(R.string.ad_skip), countdown.getText().toString());
        after(1000);
        assertEquals("3s " + activity.getString(R.string.ad_skip), countdown.getText().toString());
        // Tapping the countdown skips the ad: the intro chooser shows, the countdown is gone, and
        // no screen is started, so skipping stays on the splash.
        tap(countdown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_intro).getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());
        assertNull(started(activity));

        SplashActivity second = launch();
        after(1000);
        // On a later launch, a tap on the ad image itself starts ADActivity, and the splash still
        // switches to the intro behind it.
        tap(second.findViewById(R.id.splash_ad));
        assertEquals(ADActivity.class.getName(), started(second));
        assertEquals(View.VISIBLE, second.findViewById(R.id.splash_intro).getVisibility());

        // once the ad host has no ad, the next start's download removes the kept one
        StubServer.setAd(null);
        launch();
        TestSupport.waitFor(() -> !ad.exists(), 10000);
    }

    /** No ad: after the countdown's own end the chooser shows, and its buttons open the login and sign-up choosers. */
    @Test
    public void withoutAdTheChooserOpensLoginAndSignUp() throws Exception {
        SplashActivity activity = launch();
        // Waits until the server has received the splash's no-ad request before letting time pass,
        // so the countdown's end is counted from after that request.
        TestSupport.waitFor(() -> !StubServer.received("service/noad").isEmpty(), 10000);
        after(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_intro).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_ad_time).getVisibility());
        // The intro pager holds three pages.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.splash_pager)).getAdapter().getCount());
        // started() takes the started intent off the shadow's list, so the sign-up check that
        // follows sees only the second start.
        tap(activity.findViewById(R.id.splash_login));
        assertEquals(LoginWrapActivity.class.getName(), started(activity));
        tap(activity.findViewById(R.id.splash_signup));
        assertEquals(RegisterWrapActivity.class.getName(), started(activity));

        // Both choosers are built fresh instead of from the started intents; each has a button
        // with the id tel_login_btn, which leads to the phone login screen in one and the phone
        // registration screen in the other.
        LoginWrapActivity login = Robolectric.buildActivity(LoginWrapActivity.class).setup().get();
        tap(login.findViewById(R.id.tel_login_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        RegisterWrapActivity register = Robolectric.buildActivity(RegisterWrapActivity.class).setup().get();
        tap(register.findViewById(R.id.tel_login_btn));
        assertEquals(RegisterActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    /** A logged-in user: the first start shows the usage tips, which lead to the main screen; later starts go there. */
    @Test
    public void loggedInUserGetsTheUsageTipsOnceThenTheMainScreen() throws Exception {
        TestSupport.loginUser(100001, "Ann");
        StubServer.knowUser(100001, "pw", "Ann"); // so the main screen's login check keeps the user
        // On this user's first start, one second after launch the splash starts the usage tips and
        // finishes itself.
        SplashActivity first = launch();
        after(1000);
        Intent tips = shadowOf(first).getNextStartedActivity();
        assertEquals(UsageTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue(first.isFinishing());

        UsageTipsActivity tipsScreen = Robolectric.buildActivity(UsageTipsActivity.class, tips).setup().get();
        ViewPager pager = (ViewPager) tipsScreen.findViewById(R.id.usage_tips_pager);
        // Pages 1 to 3 start nothing. Each after(100) lets the page change's posts run before the
        // check.
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page, false);
            after(100);
            assertNull(shadowOf(tipsScreen).getNextStartedActivity());
        }
        // Moving to page index 4 is what starts MainActivity.
        pager.setCurrentItem(4, false);
        after(100);
        Intent main = shadowOf(tipsScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        // With the tips already seen, a later launch goes straight to MainActivity after one
        // second.
        SplashActivity later = launch();
        after(1000);
        assertEquals(MainActivity.class.getName(), started(later));
    }
}
