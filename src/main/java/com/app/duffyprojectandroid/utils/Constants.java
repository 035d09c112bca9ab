/*
 * Holds string keys and a success code shared across the app; SharedPref stores the serialized
 * login model under USER_LOGIN_MODEL.
 */
package com.app.duffyprojectandroid.utils;

public class Constants {

    public static final int SUCCESS_CODE = 1;
    public static final String ISSUE_MESSAGE = "ISSUE_MESSAGE";
    public static final String USER_LOGIN_MODEL = "USER_LOGIN_MODEL";
    public static final String LOGGED_IN = "LOGGED_IN";
    public static String FILE_PATHS = "FILE_PATHS";
    public static final String CATEGORY_ID = "CATEGORY_ID";

}
