/*
 * Persists a logged-in flag and the user login model in the app's default SharedPreferences,
 * storing the model as Gson JSON. getInstance must be called first: it fills the static
 * preferences, editor and Gson that every instance method reads.
 */
package com.app.duffyprojectandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.google.gson.Gson;

public class SharedPref {
    private static Context mContext;
    private static Gson gson;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Each call replaces the static fields, so the last context passed applies to every existing
     * instance.
     */
    public static SharedPref getInstance(Context context) {
        mContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = prefs.edit();
        gson = new Gson();
        return new SharedPref();
    }

    public boolean isUserLoggedIn(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setIsUserLoggedIn(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public void saveUserModel(UserLoginModel user) {
        // A null user is ignored, leaving any earlier saved model in place.
        if (user != null) {
            String json = gson.toJson(user);
            editor.putString(Constants.USER_LOGIN_MODEL, json);
            editor.commit();
        }
    }

    public UserLoginModel getUserLoginModel() {
        // When nothing was saved, an empty default model is returned rather than null.
        UserLoginModel user = new UserLoginModel();
        String json = prefs.getString(Constants.USER_LOGIN_MODEL, "");
        if (json != null && !json.isEmpty()) {
            user = gson.fromJson(json, UserLoginModel.class);
        }
        return user;
    }
}
