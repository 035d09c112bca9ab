/*
 * Holds a ForgotUser result beside a Throwable; both fields start null and are set independently,
 * so a reader checks which one is present.
 */
package com.app.duffyprojectandroid.data.forgot;

public class ForgotUserResponse {

    ForgotUser forgotUser;
    Throwable throwable;

    public ForgotUser getForgotUser() {
        return forgotUser;
    }

    public void setForgotUser(ForgotUser forgotUser) {
        this.forgotUser = forgotUser;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
