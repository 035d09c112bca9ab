/*
 * Forwards a password reset for a user id and new password to the repository under the fixed
 * "reset_password" name, and returns the repository's LiveData as is. Each instance holds its own
 * repository.
 */
package com.app.duffyprojectandroid.ui.forgetpassword.resetpassword;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.user_login.UserLoginResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class ResetPasswordViewModel extends ViewModel {

    AppRepository appRepository = new AppRepository();

    public LiveData<UserLoginResponse> resetPasswordRequest(String id, String newPassword) {
        return appRepository.resetPasswordRequest("reset_password", id, newPassword);
    }
}
