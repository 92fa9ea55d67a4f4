/*
 * Drives the account screens under Robolectric against StubServer. It covers phone sign-up with
 * SMS code, nickname and avatar; the password reset; the refusal of an unknown number; the country
 * picker with its number checks; and the SMS code checks with the resend timer. Each step builds
 * the next activity from the Intent the previous one started, taps with ScreenSteps.tap and
 * advances time with after. It then checks both what the screen shows (field errors, toasts,
 * visibility) and what the server received. Sign-up and reset end by logging in again with the new
 * credentials, which shows the server holds them.
 */
package com.calsavan.tuproject.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calsavan.imageutil.CropImage;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.LoginWrap.RegisterWrapActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.smssdk.gui.SMSReceiver;
import stubserver.StubServer;

import static com.calsavan.tuproject.activities.ScreenSteps.after;
import static com.calsavan.tuproject.activities.ScreenSteps.started;
import static com.calsavan.tuproject.activities.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-up, the password reset, the country picker and the number and code checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    @Before
    public void setUp() throws Exception {
        // Fresh singletons and a fresh EventBus first, then StubServer started once per run and
        // emptied, so received() and lastCode() only see this test's requests.
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    /**
     * Polls for the screen's next started Intent while waitFor runs the main looper, because
     * screens start the next one only after the server's answer arrives. Fails after 10 s. The
     * one-element array carries the value out of the lambda.
     */
    private static Intent next(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** The SMS code screen once the server has sent its code (the code's reply has reached the screen). */
    private static VerifyPhoneCodeActivity codeScreen(Intent intent, String number) throws Exception {
        // Building the screen sends the code request. The toast appears once the reply reaches the
        // screen, and lastCode shows that the server made a code for this number.
        VerifyPhoneCodeActivity screen = Robolectric.buildActivity(VerifyPhoneCodeActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(screen.getString(R.string.verify_sent), ShadowToast.getTextOfLatestToast());
        assertNotNull(StubServer.lastCode(number));
        return screen;
    }

    private static Intent phoneLogin(String number, String password) throws Exception {
        // Logs in on a fresh LoginActivity and returns the Intent it starts; callers expect
        // MainActivity on success.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_number)).setText(number);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        tap(login.findViewById(R.id.phone_sign_in_button));
        return next(login);
    }

    /** Chooser, number and password, the SMS code as received, nickname and picked avatar, then the main screen. */
    @Test
    public void phoneSignUpWithSmsCodeNicknameAndAvatar() throws Exception {
        RegisterWrapActivity chooser = Robolectric.buildActivity(RegisterWrapActivity.class).setup().get();
        // The chooser's phone button leads to RegisterActivity, which starts with +86 as its
        // region code.
        tap(chooser.findViewById(R.id.tel_login_btn));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(chooser)).setup().get();
        assertEquals("+86", ((TextView) register.findViewById(R.id.regioncode)).getText().toString());
        ((EditText) register.findViewById(R.id.enter_phone)).setText("13612345678");
        ((EditText) register.findViewById(R.id.register_password)).setText("newpass");
        // next_step checks the number and shows the confirm dialog; confirm_phone_ok then starts
        // the code screen.
        tap(register.findViewById(R.id.next_step));
        tap(register.findViewById(R.id.confirm_phone_ok));

        VerifyPhoneCodeActivity verify = codeScreen(next(register), "13612345678");
        // The send request carries the region code without its plus sign.
        assertEquals("86", StubServer.received("sendVerifyCode_v1.php").get(0).get("regCode"));
        // Hands the screen an SMS whose text holds the code. after(0) runs the posted work that
        // copies the code into the field, which is checked next.
        SMSReceiver.deliverSms(verify, "+8610690000", "Your code: " + StubServer.lastCode("13612345678") + " (10 min)");
        after(0);
        assertEquals(StubServer.lastCode("13612345678"),
                ((EditText) verify.findViewById(R.id.verifycode)).getText().toString());
        // A correct code in this flow leads to SetNicknameActivity.
        tap(verify.findViewById(R.id.login));
        Intent nicknameIntent = next(verify);
        assertEquals(SetNicknameActivity.class.getName(), nicknameIntent.getComponent().getClassName());

        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class, nicknameIntent).setup().get();
        // setpic opens the avatar choice, and pickfromalbum starts the gallery pick for a result.
        tap(nickname.findViewById(R.id.setpic));
        tap(nickname.findViewById(R.id.change_avatar_pickfromalbum));
        ShadowActivity.IntentForResult pick = shadowOf(nickname).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a 400 x 300 JPEG into the cache directory and returns its file Uri as the pick
        // result. The screen answers by starting CropImage for a result.
        File picture = new File(TestSupport.tempDir("gallery"), "me.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(nickname).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(nickname).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // Runs the crop screen, taps its OK button and hands its result code and Intent back to
        // the nickname screen, as if returning from it.
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        // the crop screen's OK button is the last of its two buttons
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup)
                ((android.view.ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        tap(buttons.getChildAt(1));
        shadowOf(nickname).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // Empties the started-activities queue so that next(nickname) below returns the main
        // screen's Intent and not an older one.
        while (shadowOf(nickname).getNextStartedActivity() != null) {
            // the picker and the crop screen, already answered
        }
        // Lets posted work from the avatar step run before the nickname is sent.
        after(1000);
        ((EditText) nickname.findViewById(R.id.nickname)).setText("Dora");
        // login2 sends the registration; after(1000) lets its work run, and then the main screen
        // must start.
        tap(nickname.findViewById(R.id.login2));
        after(1000);
        assertEquals(MainActivity.class.getName(), next(nickname).getComponent().getClassName());

        // The registration request carries the number, the nickname and PasswordHasher.hash of the
        // password.
        Map<String, String> sent = StubServer.received("register_v6.php").get(0);
        assertEquals("13612345678", sent.get("number"));
        assertEquals("Dora", sent.get("name"));
        assertEquals(PasswordHasher.hash("newpass"), sent.get("pwd"));
        long uid = TuApplication.getInstance().getCurrentUser().getUid();

        // Logging out starts the app again; that restart Intent is drained before the login below.
        TuApplication.getInstance().logout();
        while (shadowOf(TuApplication.getInstance()).getNextStartedActivity() != null) {
            // the restart's start screen
        }
        // Logging in with the new number and password must reach the main screen as the same user,
        // which shows that the server stored the account.
        assertEquals(MainActivity.class.getName(), phoneLogin("13612345678", "newpass").getComponent().getClassName());
        assertEquals(uid, (long) TuApplication.getInstance().getCurrentUser().getUid());
        // the server keeps the cropped avatar: 320 x 320, as SetNickname asked of the crop screen
        java.io.InputStream in = new java.net.URL(ServerUrls.getAvatarUrl(uid)).openStream();
        Bitmap avatar = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(320, avatar.getWidth());
        assertEquals(320, avatar.getHeight());
    }

    /** Find the account, check the SMS code, set a new password; the server then takes the new one only. */
    @Test
    public void passwordResetSetsANewPasswordTheServerAccepts() throws Exception {
        // addUser gives the server an account with a hashed old password and returns its uid,
        // which the flow must carry through.
        long uid = StubServer.addUser("13811112222", "86", PasswordHasher.hash("old"), "Eve");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.phone_sign_in_findpassword));
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next(login)).setup().get();
        ((EditText) find.findViewById(R.id.enter_phone)).setText("13811112222");
        tap(find.findViewById(R.id.next_step));
        // The dialog shows only after the server has found the number, so the test waits for it.
        // Its text joins the region code and the number with no separator: 86 + 13811112222.
        TestSupport.waitFor(() -> find.findViewById(R.id.confirmPhoneNumDialog).getVisibility() == android.view.View.VISIBLE, 10000);
        assertEquals("8613811112222", ((TextView) find.findViewById(R.id.confirm_phone_num)).getText().toString());
        tap(find.findViewById(R.id.confirm_phone_ok));
        Intent verifyIntent = next(find);
        // The code screen receives the found account's uid as an extra.
        assertEquals(uid, verifyIntent.getLongExtra("uid", 0));

        // Here the code is typed into the field rather than delivered by SMS. With a non-zero uid,
        // the correct code leads to ResetPasswordActivity.
        VerifyPhoneCodeActivity verify = codeScreen(verifyIntent, "13811112222");
        ((EditText) verify.findViewById(R.id.verifycode)).setText(StubServer.lastCode("13811112222"));
        tap(verify.findViewById(R.id.login));
        Intent resetIntent = next(verify);
        assertEquals(ResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        ((EditText) reset.findViewById(R.id.reset_password)).setText("fresh");
        ((EditText) reset.findViewById(R.id.reset_password_confirm)).setText("frash");
        // Entries that differ ("fresh" against "frash") put an error on the confirm field and send
        // nothing to changePassword.
        tap(reset.findViewById(R.id.reset_password_ok));
        assertEquals(reset.getString(R.string.reset_password_mismatch),
                ((EditText) reset.findViewById(R.id.reset_password_confirm)).getError().toString());
        assertTrue(StubServer.received("changePassword_v1.php").isEmpty());
        ((EditText) reset.findViewById(R.id.reset_password_confirm)).setText("fresh");
        // With matching entries, the hash of the new password goes to the server and the login
        // screen starts.
        tap(reset.findViewById(R.id.reset_password_ok));
        assertEquals(LoginActivity.class.getName(), next(reset).getComponent().getClassName());
        assertEquals(PasswordHasher.hash("fresh"), StubServer.received("changePassword_v1.php").get(0).get("pwd"));

        // The new password logs in to the same account.
        assertEquals(MainActivity.class.getName(), phoneLogin("13811112222", "fresh").getComponent().getClassName());
        assertEquals(uid, (long) TuApplication.getInstance().getCurrentUser().getUid());
    }

    /** A number with no account is told so, and no code is sent. */
    @Test
    public void passwordResetOfAnUnknownNumberIsRefused() throws Exception {
        // StubServer has no account for this number. The toast is login_error_tip2 and the confirm
        // dialog stays hidden, so the flow cannot go on to a code.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.enter_phone)).setText("13899990000");
        tap(find.findViewById(R.id.next_step));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(find.getString(R.string.login_error_tip2), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, find.findViewById(R.id.confirmPhoneNumDialog).getVisibility());
    }

    /** The picked country sets the code; an empty number and one against that country's rule are refused. */
    @Test
    public void countryPickerAndNumberChecks() throws Exception {
        // Only the password is filled in, so the first next_step fails on the empty number with
        // error_field_required.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = (EditText) register.findViewById(R.id.enter_phone);
        ((EditText) register.findViewById(R.id.register_password)).setText("pw");
        tap(register.findViewById(R.id.next_step));
        assertEquals(register.getString(R.string.error_field_required), phone.getError().toString());

        // Searches the picker's list for an entry whose text starts with "United Kingdom"; the
        // loop keeps the last such index.
        tap(register.findViewById(R.id.select_country));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        android.widget.ListView list = picker.getListView();
        int uk = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith("United Kingdom")) {
                uk = i;
            }
        }
        // Clicking that entry and running posted work sets the region code to +44 and the country
        // label to the name.
        shadowOf(list).performItemClick(uk);
        after(0);
        assertEquals("+44", ((TextView) register.findViewById(R.id.regioncode)).getText().toString());
        assertEquals("United Kingdom", ((TextView) register.findViewById(R.id.select_country)).getText().toString());

        // The number that passed with +86 above fails the United Kingdom rule: the field shows an
        // error, a toast appears and no confirm dialog opens.
        phone.setText("13612345678");
        tap(register.findViewById(R.id.next_step));
        assertEquals(register.getString(R.string.error_invalid_number), phone.getError().toString());
        assertEquals(register.getString(R.string.smssdk_write_right_mobile_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, register.findViewById(R.id.confirmPhoneNumDialog).getVisibility());

        // A ten-digit UK number passes. The error is cleared and the dialog shows "+44 " followed
        // by the number, with a plus and a space, unlike the reset flow's text.
        phone.setText("7700900123");
        tap(register.findViewById(R.id.next_step));
        assertNull(phone.getError());
        assertEquals("+44 7700900123", ((TextView) register.findViewById(R.id.confirm_phone_num)).getText().toString());
    }

    /** An empty or wrong SMS code is refused; resend is refused within 60 s and offered again after them. */
    @Test
    public void smsCodeChecksAndResendAfterSixtySeconds() throws Exception {
        // Starts the code screen directly, with the number, region code, hashed password and uid 0
        // as extras.
        Intent intent = new Intent(TuApplication.getInstance(), VerifyPhoneCodeActivity.class)
                .putExtra("number", "13612345678").putExtra("regcode", "86")
                .putExtra("pwd", PasswordHasher.hash("pw")).putExtra("uid", 0L);
        VerifyPhoneCodeActivity verify = codeScreen(intent, "13612345678");
        String first = StubServer.lastCode("13612345678");
        // Tapping login with the field empty gives no_confirm_code2.
        tap(verify.findViewById(R.id.login));
        assertEquals(verify.getString(R.string.no_confirm_code2), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.verifycode)).setText(first.equals("000000") ? "111111" : "000000");
        // A wrong code gives verify_failure, starts no screen and leaves the code screen open.
        tap(verify.findViewById(R.id.login));
        assertEquals(verify.getString(R.string.verify_failure), ShadowToast.getTextOfLatestToast());
        assertNull(started(verify));
        assertFalse(verify.isFinishing());

        // 10 s after the send, resend is still disabled. Tapping it gives verify_frequency, and
        // the server still holds a single send request.
        after(10000);
        TextView resend = (TextView) verify.findViewById(R.id.reSendVerifyCode);
        assertFalse(resend.isEnabled());
        tap(resend);
        assertEquals(verify.getString(R.string.verify_frequency), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.received("sendVerifyCode_v1.php").size());
        // 10 s plus 51 s makes 61 s, past the 60 s limit: resend is enabled again and the
        // countdown text is empty.
        after(51000);
        assertTrue(resend.isEnabled());
        assertEquals("", ((TextView) verify.findViewById(R.id.countdown_timer)).getText().toString());
        ((EditText) verify.findViewById(R.id.verifycode)).setText(StubServer.lastCode("13612345678"));
        // With uid 0, the correct code leads to SetNicknameActivity; started returns the class
        // name of the screen that was started.
        tap(verify.findViewById(R.id.login));
        assertEquals(SetNicknameActivity.class.getName(), started(verify));
    }
}
