/*
 * Covers signing in with the phone form and with two third-party identities set through ShareSDK's
 * test hooks, all against StubServer. Each flow polls the current screen's started-activity queue
 * until the main screen's intent appears. It then checks what StubServer received and which user
 * TuApplication holds. A new third-party identity goes from the chooser to the phone-binding
 * screen. One test skips binding, and the other binds a phone with an SMS code and later logs in
 * with that phone and password. logout drains the application's started queue, and tearDown clears
 * the test identities.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.widget.EditText;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.LoginWrap.LoginWrapActivity;
import com.calsavan.tuproject.activities.LoginWrap.RegisterWrapActivity;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.calsavan.tuproject.activities.ScreenSteps.after;
import static com.calsavan.tuproject.activities.ScreenSteps.started;
import static com.calsavan.tuproject.activities.ScreenSteps.tap;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Clears the ShareSDK test identities so one test's identity cannot answer another test's
        // login.
        ShareSDK.clearTestIdentities();
    }

    @Test
    public void phoneLoginReachesMainScreenWithTheUserSaved() throws Exception {
        // StubServer stores the hashed password; the form is expected to send the hash of the
        // typed text, so "secret" matches.
        long uid = StubServer.addUser("13800000001", "86", PasswordHasher.hash("secret"), "Ann");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_number)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");
        activity.findViewById(R.id.phone_sign_in_button).performClick();

        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] started = new Intent[1];
        // The login reply arrives without blocking the test. The lambda stores each polled intent
        // in a one-element array, because a captured local must be effectively final, and stops at
        // the first non-null one.
        TestSupport.waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertNotNull(TuApplication.getInstance().getCurrentUser());
        assertEquals(Long.valueOf(uid), TuApplication.getInstance().getCurrentUser().getUid());
        // the user's own (live) album, whose id is the uid, is in the ALBUM table
        assertNotNull(TuApplication.getInstance().getMainDaoSession().getAlbumDao().load(uid));
        // the main screen opens for the saved user (it does not send the user back to the start)
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        MainActivity main = screen.get();
        assertNull(shadowOf(main).getNextStartedActivity());
        org.junit.Assert.assertFalse(main.isFinishing());
        // Destroys the main screen so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    /** A phone login: the server's 600 (wrong password) is shown on the password, its 201 (no account) in a toast. */
    @Test
    public void wrongPasswordAndUnknownNumberAreTold() throws Exception {
        StubServer.addUser("13800000001", "86", PasswordHasher.hash("secret"), "Ann");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.login_password);
        ((EditText) activity.findViewById(R.id.login_number)).setText("13800000001");
        password.setText("wrong");
        tap(activity.findViewById(R.id.phone_sign_in_button));
        // The wrong password is reported as an error on the password field, so the test waits for
        // that error to be set.
        TestSupport.waitFor(() -> password.getError() != null, 10000);
        assertEquals(activity.getString(R.string.error_incorrect_password), password.getError().toString());
        // the progress overlay is gone, so the form can be used again
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.progressDialog).getVisibility());
        // StubServer received the hash of the typed password, not the plain text.
        assertEquals(PasswordHasher.hash("wrong"), StubServer.received("verifyPhone_v3.php").get(0).get("pwd"));

        ((EditText) activity.findViewById(R.id.login_number)).setText("13900000009");
        password.setText("secret");
        tap(activity.findViewById(R.id.phone_sign_in_button));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(activity.getString(R.string.login_error_tip2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed login leaves no user signed in.
        assertNull(TuApplication.getInstance().getCurrentUser());
    }

    /** Logs out as the me tab does; the app's restart (the start screen again) is left out here. */
    private static void logout() {
        // TuApplication.logout starts the start screen on the application. The loop discards every
        // queued intent so later polls see only new ones.
        TuApplication.getInstance().logout();
        while (shadowOf(TuApplication.getInstance()).getNextStartedActivity() != null) {
            // the restart's start screen
        }
    }

    /** The login chooser's button; a new identity is sent on to bind a phone. */
    private static Intent thirdPartyLogin(int button) throws Exception {
        // Builds a fresh chooser for each call and returns the first intent it starts after the
        // tap, waiting up to 10000 ms.
        LoginWrapActivity chooser = Robolectric.buildActivity(LoginWrapActivity.class).setup().get();
        tap(chooser.findViewById(button));
        ShadowActivity shadow = shadowOf(chooser);
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** A new Facebook identity skips the phone binding, is registered, and its next login is known (200). */
    @Test
    public void newFacebookIdentitySkipsBindingAndIsKnownAtItsNextLogin() throws Exception {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("gender", "male");
        // The gender "male" given here is expected to reach the server as "0".
        extra.put("birthday", "01/02/1990");
        ShareSDK.setTestIdentity(Facebook.NAME, "fb-1001", "Bob", "", extra);

        Intent bind = thirdPartyLogin(R.id.fb_login_btn);
        assertEquals(BindPhoneAnePwdActivity.class.getName(), bind.getComponent().getClassName());
        // One third-party check was sent, and because StubServer does not know fb-1001 the chooser
        // went on to the binding screen.
        assertEquals(1, StubServer.received("verifyThirdParty_v1.php").size());
        BindPhoneAnePwdActivity binding = Robolectric.buildActivity(BindPhoneAnePwdActivity.class, bind).setup().get();
        // The header's right text skips phone binding; after(1000) is called before the main
        // screen's intent is polled.
        tap(binding.findViewById(R.id.nav_right_text));
        after(1000);
        ShadowActivity shadow = shadowOf(binding);
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        Map<String, String> sent = StubServer.received("register_v6.php").get(0);
        assertEquals("fb-1001", sent.get("thirdPartyID"));
        // This Facebook registration is sent with regType "1"; the WeChat one below uses "2".
        assertEquals("1", sent.get("regType"));
        assertEquals("Bob", sent.get("name"));
        assertEquals("0", sent.get("gender"));
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        assertEquals("Bob", user.getName());

        logout();
        // The same identity's second login goes straight to the main screen with the uid
        // registered before.
        Intent main = thirdPartyLogin(R.id.fb_login_btn);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(user.getUid(), TuApplication.getInstance().getCurrentUser().getUid());

        // another new identity without a phone gets its own account too
        logout();
        // A second new identity is put through the binding screen again, reusing the extra map.
        ShareSDK.setTestIdentity(Facebook.NAME, "fb-1002", "Cleo", "", extra);
        BindPhoneAnePwdActivity other = Robolectric.buildActivity(BindPhoneAnePwdActivity.class,
                thirdPartyLogin(R.id.fb_login_btn)).setup().get();
        tap(other.findViewById(R.id.nav_right_text));
        after(1000);
        ShadowActivity otherShadow = shadowOf(other);
        TestSupport.waitFor(() -> (next[0] = otherShadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Cleo", TuApplication.getInstance().getCurrentUser().getName());
    }

    /** A new WeChat identity's picture is fetched, it binds a phone (SMS code) and is registered with both. */
    @Test
    public void newWechatIdentityBindsAPhoneThenThatPhoneLogsIn() throws Exception {
        Map<String, String> extra = new HashMap<String, String>();
        // The unionid is expected as thirdPartyID and the openid as openID in the registration.
        extra.put("unionid", "wx-union-7");
        extra.put("openid", "wx-open-7");
        // the profile picture: an image the stand-in serves over http (its static map service)
        ShareSDK.setTestIdentity(Wechat.NAME, "wx-union-7", "Cai",
                "http://restapi.amap.com/v3/staticmap?location=116.4,39.9&zoom=10&size=200*200", extra);

        RegisterWrapActivity chooser = Robolectric.buildActivity(RegisterWrapActivity.class).setup().get();
        tap(chooser.findViewById(R.id.wx_login_btn));
        ShadowActivity chooserShadow = shadowOf(chooser);
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = chooserShadow.getNextStartedActivity()) != null, 10000);
        assertEquals(BindPhoneAnePwdActivity.class.getName(), next[0].getComponent().getClassName());

        BindPhoneAnePwdActivity binding = Robolectric.buildActivity(BindPhoneAnePwdActivity.class, next[0]).setup().get();
        ((EditText) binding.findViewById(R.id.enter_phone)).setText("13700000007");
        ((EditText) binding.findViewById(R.id.enter_pwd)).setText("bindpw");
        // Next step, then its confirm, is expected to start the code screen for the entered phone.
        tap(binding.findViewById(R.id.next_step));
        tap(binding.findViewById(R.id.confirm_phone_ok));
        Intent verify = shadowOf(binding).getNextStartedActivity();
        assertEquals(VerifyPhoneCodeActivity.class.getName(), verify.getComponent().getClassName());

        VerifyPhoneCodeActivity code = Robolectric.buildActivity(VerifyPhoneCodeActivity.class, verify).setup().get();
        // the code's reply has reached the screen when it tells that the code was sent
        TestSupport.waitFor(() -> code.getString(R.string.verify_sent).equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) code.findViewById(R.id.verifycode)).setText(StubServer.lastCode("13700000007"));
        tap(code.findViewById(R.id.login));
        after(1000);
        ShadowActivity codeShadow = shadowOf(code);
        TestSupport.waitFor(() -> (next[0] = codeShadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        Map<String, String> sent = StubServer.received("register_v6.php").get(0);
        assertEquals("wx-union-7", sent.get("thirdPartyID"));
        assertEquals("wx-open-7", sent.get("openID"));
        assertEquals("2", sent.get("regType"));
        // the downloaded profile picture went up as the new account's avatar
        long uid = TuApplication.getInstance().getCurrentUser().getUid();
        // The avatar is read back from the server URL for the new uid; a width of 200 shows that
        // the identity's picture was uploaded.
        java.io.InputStream in = new java.net.URL(com.calsavan.tuproject.constants.ServerUrls.getAvatarUrl(uid)).openStream();
        assertEquals(200, android.graphics.BitmapFactory.decodeStream(in).getWidth());
        in.close();

        logout();
        // The phone and password set during binding log in through the form and give the same user
        // name, "Cai".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_number)).setText("13700000007");
        ((EditText) login.findViewById(R.id.login_password)).setText("bindpw");
        tap(login.findViewById(R.id.phone_sign_in_button));
        ShadowActivity loginShadow = shadowOf(login);
        TestSupport.waitFor(() -> (next[0] = loginShadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Cai", TuApplication.getInstance().getCurrentUser().getName());
    }
}
