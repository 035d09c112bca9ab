package com.app.duffyprojectandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.app.duffyprojectandroid.data.user_login.UserLoginDatum;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.data.user_register.RegisterUserResponse;
import com.app.duffyprojectandroid.repos.AppRepository;
import com.app.duffyprojectandroid.utils.SharedPref;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import backend.BackendServer;

/** The backend stand-in on a free port, shared by the whole run, and ways to drive the screens. */
public final class TestSupport {

    private static BackendServer backend;
    private static final AtomicInteger mobiles = new AtomicInteger();

    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(0);
            System.setProperty("api.url", "http://127.0.0.1:" + backend.port() + "/");
        }
        return backend;
    }

    /** Runs the main looper until the value is there, for at most 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        T result;
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    public static <T> T awaitValue(LiveData<T> liveData) throws InterruptedException {
        liveData.observeForever(value -> { });
        return await(liveData::getValue);
    }

    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    public static String newMobile() {
        return String.format("0171%07d", mobiles.incrementAndGet());
    }

    /** Registers a member with the stand-in through AppRepository and answers the new id. */
    public static String signUp(String mobile, String password) throws Exception {
        backend();
        RegisterUserResponse response = awaitValue(new AppRepository().registerUserRequest("signup", mobile, password, "Jane Doe", "Corolla"));
        return response.getRegisterUser().getData().get(0).getId();
    }

    /** A new member, logged in as SignUpActivity stores it. */
    public static String signUpAndLogIn() throws Exception {
        String id = signUp(newMobile(), "1234");
        logInAs(id);
        return id;
    }

    /** Stores the login of the member with this id, as SignUpActivity does. */
    public static void logInAs(String id) {
        UserLoginDatum datum = new UserLoginDatum();
        datum.setId(id);
        UserLoginModel model = new UserLoginModel();
        model.setData(Collections.singletonList(datum));
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        pref.saveUserModel(model);
        pref.setIsUserLoggedIn("LOGGED_IN", true);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the Snackbar shown in the activity, or null while none is. */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Waits for the Snackbar, then lets it time out: the manager shows one at a time, run-wide. */
    public static String awaitSnackbar(Activity activity) throws InterruptedException {
        String text = await(() -> snackbar(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }
}
