/*
 * Holds a UserProfile result and a Throwable, both explicitly null at first and set independently,
 * so the outcome is read from whichever field is non-null.
 */
package com.app.duffyprojectandroid.data.user_profile;

public class UserProfileResponse {

    UserProfile userProfile = null;
    Throwable throwable = null;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
