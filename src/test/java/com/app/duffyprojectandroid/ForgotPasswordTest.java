/*
 * Walks the forgot-password chain from the login link through the number, the code and the new
 * password, opening each screen with the intent the one before it started. The code is taken from
 * the backend's codeFor, so the test types the code the server expects. A final login proves the
 * new password works, and a direct repository login proves the old one no longer does. A second
 * test feeds each step bad input and checks the refusal.
 */
package com.app.duffyprojectandroid;

import static com.app.duffyprojectandroid.TestSupport.awaitSnackbar;
import static com.app.duffyprojectandroid.TestSupport.awaitStarted;
import static com.app.duffyprojectandroid.TestSupport.awaitValue;
import static com.app.duffyprojectandroid.TestSupport.backend;
import static com.app.duffyprojectandroid.TestSupport.click;
import static com.app.duffyprojectandroid.TestSupport.newMobile;
import static com.app.duffyprojectandroid.TestSupport.signUp;
import static com.app.duffyprojectandroid.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.duffyprojectandroid.data.user_login.UserLoginResponse;
import com.app.duffyprojectandroid.repos.AppRepository;
import com.app.duffyprojectandroid.ui.LoginActivity;
import com.app.duffyprojectandroid.ui.MainActivity;
import com.app.duffyprojectandroid.ui.forgetpassword.ForgetPasswordActivity;
import com.app.duffyprojectandroid.ui.forgetpassword.otp.EnterOTPActivity;
import com.app.duffyprojectandroid.ui.forgetpassword.resetpassword.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Builds an activity from a captured intent, so extras such as the mobile number or the user
     * id reach it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity askForCode(String mobile) {
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forgot, R.id.et_mobile, mobile);
        click(forgot, R.id.btn_next);
        return forgot;
    }

    private static Activity enterCode(Intent intent, String otp) {
        EnterOTPActivity enter = open(EnterOTPActivity.class, intent);
        type(enter, R.id.et_otp, otp);
        click(enter, R.id.btn_next);
        return enter;
    }

    private static Activity resetTo(Intent intent, String password, String confirm) {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, intent);
        type(reset, R.id.et_password, password);
        type(reset, R.id.et_confirm_password, confirm);
        click(reset, R.id.btn_confirm);
        return reset;
    }

    @Test
    public void forgotLinkCodeAndResetChangeThePassword() throws Exception {
        String mobile = newMobile();
        String id = signUp(mobile, "1111");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot);
        assertEquals(ForgetPasswordActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // The login screen finishes itself when it opens the forgot screen.
        assertTrue(login.isFinishing());

        Intent toOtp = awaitStarted(askForCode(mobile));
        assertEquals(EnterOTPActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals(mobile, toOtp.getStringExtra("MOBILE_NUMBER"));

        // The code screen must forward the member id under USER_ID, and it must equal the id
        // signup returned.
        Intent toReset = awaitStarted(enterCode(toOtp, backend().codeFor(mobile)));
        assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        assertEquals(id, toReset.getStringExtra(EnterOTPActivity.USER_ID));

        Intent toLogin = awaitStarted(resetTo(toReset, "2222", "2222"));
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity again = open(LoginActivity.class, toLogin);
        type(again, R.id.et_id, mobile);
        type(again, R.id.et_password, "2222");
        click(again, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        // Bypasses the UI: success 0 for the old password shows the reset replaced it.
        UserLoginResponse old = (UserLoginResponse) awaitValue(new AppRepository().loginUserRequest("login", mobile, "1111"));
        assertEquals(0, old.getUserLoginModel().getSuccess());
    }

    @Test
    public void eachStepRefusesBadInput() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "1111");
        // A four-character number fails the length check, while a new, unregistered number reaches
        // the server and gets its refusal.
        assertEquals("Please enter a valid mobile number!", awaitSnackbar(askForCode("0171")));
        assertEquals("This mobile number is not registered!", awaitSnackbar(askForCode(newMobile())));

        Intent toOtp = awaitStarted(askForCode(mobile));
        assertEquals("Please enter a valid otp number!", awaitSnackbar(enterCode(toOtp, "123")));
        // Chooses a code that cannot match: "1111" when the real code is "0000", otherwise "0000".
        String wrong = backend().codeFor(mobile).equals("0000") ? "1111" : "0000";
        Activity refused = enterCode(toOtp, wrong);
        assertEquals("The code is wrong!", awaitSnackbar(refused));
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Only the mismatch message is checked, so a bare intent carrying id "1" replaces the one
        // the code screen would send.
        Intent toReset = new Intent().putExtra(EnterOTPActivity.USER_ID, "1");
        Activity mismatch = resetTo(toReset, "2222", "3333");
        assertEquals("Password dose not match!", awaitSnackbar(mismatch));
        assertNull(shadowOf(mismatch).getNextStartedActivity());
    }
}
