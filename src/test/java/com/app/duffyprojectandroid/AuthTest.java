/*
 * Drives the login and sign-up screens under Robolectric against the backend from TestSupport, and
 * checks what lands in SharedPref. The helpers fill fields and click as a user would. Each test
 * then waits for the started activity or the snackbar text. Members are made through
 * TestSupport.signUp with numbers from newMobile, so one test's member doesn't collide with
 * another's mobile.
 */
package com.app.duffyprojectandroid;

import static com.app.duffyprojectandroid.TestSupport.awaitSnackbar;
import static com.app.duffyprojectandroid.TestSupport.awaitStarted;
import static com.app.duffyprojectandroid.TestSupport.backend;
import static com.app.duffyprojectandroid.TestSupport.click;
import static com.app.duffyprojectandroid.TestSupport.newMobile;
import static com.app.duffyprojectandroid.TestSupport.signUp;
import static com.app.duffyprojectandroid.TestSupport.signUpAndLogIn;
import static com.app.duffyprojectandroid.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.duffyprojectandroid.ui.LoginActivity;
import com.app.duffyprojectandroid.ui.MainActivity;
import com.app.duffyprojectandroid.ui.register.SignUpActivity;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private SharedPref pref;

    /**
     * Before each test the backend is reached, and the test takes the same preference store the
     * app reads.
     */
    @Before
    public void setUp() throws Exception {
        backend();
        pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a new login screen, types id and password and presses login; the caller awaits the
     * outcome.
     */
    private LoginActivity loginWith(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_id, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Fills sign-up in the order mobile, pin, name, then et_address, which holds the vehicle model
     * on this form.
     */
    private SignUpActivity signUpWith(String mobile, String pin, String name, String model) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_mobile, mobile);
        type(signUp, R.id.et_password, pin);
        type(signUp, R.id.et_name, name);
        type(signUp, R.id.et_address, model);
        click(signUp, R.id.btn_signup);
        return signUp;
    }

    @Test
    public void logInSavesTheFlagAndUserAndOpensMain() throws Exception {
        String mobile = newMobile();
        String id = signUp(mobile, "4321");
        // Login must open MainActivity, set LOGGED_IN and store a model whose first data entry
        // carries the id that signup returned.
        Intent next = awaitStarted(loginWith(mobile, "4321"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pref.isUserLoggedIn("LOGGED_IN", false));
        assertEquals(id, pref.getUserLoginModel().getData().get(0).getId());
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String mobile = newMobile();
        signUp(mobile, "4321");
        // An empty password is refused with the fields message, whose trailing space is part of
        // the expected text.
        assertEquals("Please fill all fields. ", awaitSnackbar(loginWith(mobile, "")));
        LoginActivity wrong = loginWith(mobile, "9999");
        // A wrong password yields the generic error; nothing starts and the flag stays false.
        assertEquals("Something went wrong!", awaitSnackbar(wrong));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(pref.isUserLoggedIn("LOGGED_IN", false));
    }

    @Test
    public void registerLinkOpensSignUpWhichLogsTheNewMemberIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link must start SignUpActivity.
        click(login, R.id.tv_register);
        assertEquals(SignUpActivity.class.getName(), awaitStarted(login).getComponent().getClassName());

        // A member created through the form goes straight to MainActivity already logged in, with
        // a numeric id stored.
        Intent next = awaitStarted(signUpWith(newMobile(), "1234", "Jane Doe", "Corolla"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pref.isUserLoggedIn("LOGGED_IN", false));
        assertTrue(pref.getUserLoginModel().getData().get(0).getId().matches("\\d+"));
    }

    @Test
    public void signUpChecksEachFieldInOrderAndShowsTheServersRefusal() throws Exception {
        // Each call fixes one more field than the call before it, so each message shows the order
        // of the checks: ten digits fail the mobile check, pin "123" the pin check, "Jo" the name
        // and "VW" the model.
        assertEquals("Please enter a valid mobile number!", awaitSnackbar(signUpWith("0171234567", "12", "Jo", "VW")));
        assertEquals("Please enter 4 digit pin!", awaitSnackbar(signUpWith("01712345678", "123", "Jo", "VW")));
        assertEquals("Please enter your full name!", awaitSnackbar(signUpWith("01712345678", "1234", "Jo", "VW")));
        assertEquals("Please enter your Vehicle Model!", awaitSnackbar(signUpWith("01712345678", "1234", "Jane", "VW")));

        // A number that is already signed up gets the server's own refusal, and nothing is
        // started.
        String taken = newMobile();
        signUp(taken, "1234");
        SignUpActivity again = signUpWith(taken, "5678", "Jane Doe", "Corolla");
        assertEquals("This mobile number is already registered!", awaitSnackbar(again));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheFlagAndTheNextLaunchLandsOnLogin() throws Exception {
        // The logout button sits on the profile destination, so the test selects that tab and runs
        // the looper before clicking.
        signUpAndLogIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.btn_logout);
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertFalse(pref.isUserLoggedIn("LOGGED_IN", false));
        // With the flag cleared, a new splash run ends on login.
        assertEquals(LoginActivity.class.getName(), LaunchTest.screenAfterSplash());
    }
}
