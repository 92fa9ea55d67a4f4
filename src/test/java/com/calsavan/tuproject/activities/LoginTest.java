package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.widget.EditText;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    @Test
    public void phoneLoginReachesMainScreenWithTheUserSaved() throws Exception {
        long uid = StubServer.addUser("13800000001", "86", PasswordHasher.hash("secret"), "Ann");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_number)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");
        activity.findViewById(R.id.phone_sign_in_button).performClick();

        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertNotNull(TuApplication.getInstance().getCurrentUser());
        assertEquals(Long.valueOf(uid), TuApplication.getInstance().getCurrentUser().getUid());
    }
}
