/*
 * Holds a RegisterUser result beside a Throwable; both start null and each setter touches only its
 * own field, so a reader checks both.
 */
package com.app.duffyprojectandroid.data.user_register;

public class RegisterUserResponse {

    RegisterUser registerUser;
    Throwable throwable;

    public RegisterUser getRegisterUser() {
        return registerUser;
    }

    public void setRegisterUser(RegisterUser registerUser) {
        this.registerUser = registerUser;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
