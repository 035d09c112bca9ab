/*
 * Keeps its own AppRepository and forwards the number with the fixed forgot_password tag,
 * returning the repository's LiveData unchanged.
 */
package com.app.duffyprojectandroid.ui.forgetpassword;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.forgot.ForgotUserResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class ForgetPasswordViewModel extends ViewModel {
    AppRepository appRepository = new AppRepository();

    public LiveData<ForgotUserResponse> forgotUser(String mobile) {
        return appRepository.forgotUser("forgot_password", mobile);
    }
}
