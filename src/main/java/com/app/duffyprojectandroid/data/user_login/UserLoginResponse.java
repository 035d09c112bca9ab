/*
 * Holds a UserLoginModel result and a Throwable in separate fields that start null; either, both
 * or neither may be set, so a reader tests each.
 */
package com.app.duffyprojectandroid.data.user_login;

public class UserLoginResponse {

    UserLoginModel userLoginModel;
    Throwable throwable;

    public UserLoginModel getUserLoginModel() {
        return userLoginModel;
    }

    public void setUserLoginModel(UserLoginModel userLoginModel) {
        this.userLoginModel = userLoginModel;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
