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
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import stubserver.StubServer;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calsavan.tuproject.activities.ScreenSteps.after;
import static com.calsavan.tuproject.activities.ScreenSteps.started;
import static com.calsavan.tuproject.activities.ScreenSteps.tap;
import static org.robolectric.Shadows.shadowOf;

/** J1 the start (splash, ad countdown, login chooser) and J7 the usage tips of a first start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        ScreenSteps.clicksEnabled();
        ScreenSteps.freshEventBus();
    }

    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TuApplication.getInstance().getPackageName());
        Intent intent = new Intent(launcher).setClassName(TuApplication.getInstance(),
                TuApplication.getInstance().getPackageManager().queryIntentActivities(launcher, 0)
                        .get(0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }


    /** An ad kept from an earlier start: its countdown runs, skip leads to the chooser and a tap to the ad page. */
    @Test
    public void adCountdownThenSkipToTheChooserOrTapToTheAdPage() throws Exception {
        // this start's ad download is held back, so the ad of the earlier start stays
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(TuApplication.getInstance().getFilesDir(), "ad.jpg"));
        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();

        SplashActivity activity = launch();
        after(1000);
        TextView countdown = (TextView) activity.findViewById(R.id.splash_ad_time);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_ad).getVisibility());
        assertEquals("4s " + activity.getString(R.string.ad_skip), countdown.getText().toString());
        after(1000);
        assertEquals("3s " + activity.getString(R.string.ad_skip), countdown.getText().toString());
        tap(countdown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_intro).getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());
        assertNull(started(activity));

        SplashActivity second = launch();
        after(1000);
        tap(second.findViewById(R.id.splash_ad));
        assertEquals(ADActivity.class.getName(), started(second));
        assertEquals(View.VISIBLE, second.findViewById(R.id.splash_intro).getVisibility());

        // the held-back downloads now ask the ad host, which has no ad: the kept one is removed
        downloads.runAll();
        assertTrue(StubServer.received("service/noad").size() >= 1);
        assertFalse(new File(TuApplication.getInstance().getFilesDir(), "ad.jpg").exists());
    }

    /** No ad: after the countdown's own end the chooser shows, and its buttons open the login and sign-up choosers. */
    @Test
    public void withoutAdTheChooserOpensLoginAndSignUp() throws Exception {
        SplashActivity activity = launch();
        TestSupport.waitFor(() -> !StubServerCalls.ad().isEmpty(), 10000);
        after(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_intro).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_ad_time).getVisibility());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.splash_pager)).getAdapter().getCount());
        tap(activity.findViewById(R.id.splash_login));
        assertEquals(LoginWrapActivity.class.getName(), started(activity));
        tap(activity.findViewById(R.id.splash_signup));
        assertEquals(RegisterWrapActivity.class.getName(), started(activity));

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
        SplashActivity first = launch();
        after(1000);
        Intent tips = shadowOf(first).getNextStartedActivity();
        assertEquals(UsageTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue(first.isFinishing());

        UsageTipsActivity tipsScreen = Robolectric.buildActivity(UsageTipsActivity.class, tips).setup().get();
        ViewPager pager = (ViewPager) tipsScreen.findViewById(R.id.usage_tips_pager);
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page, false);
            after(100);
            assertNull(shadowOf(tipsScreen).getNextStartedActivity());
        }
        pager.setCurrentItem(4, false);
        after(100);
        Intent main = shadowOf(tipsScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        SplashActivity later = launch();
        after(1000);
        assertEquals(MainActivity.class.getName(), started(later));
    }

    private static final class StubServerCalls {
        static java.util.List<java.util.Map<String, String>> ad() {
            return stubserver.StubServer.received("service/noad");
        }
    }
}
