/*
 * Checks that the splash screen waits and then routes by the LOGGED_IN flag in SharedPref: without
 * it to login, with it to MainActivity.
 */
package com.app.duffyprojectandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.duffyprojectandroid.ui.LoginActivity;
import com.app.duffyprojectandroid.ui.MainActivity;
import com.app.duffyprojectandroid.ui.splash.SplashActivity;
import com.app.duffyprojectandroid.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Nothing may start by 900 ms and something must start by 1000 ms, so the splash delay lies in
     * (900, 1000] ms; AuthTest reuses this to see where a launch lands after logout.
     */
    static String screenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutTheFlagAndMainWithIt() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).setIsUserLoggedIn("LOGGED_IN", true);
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }
}
