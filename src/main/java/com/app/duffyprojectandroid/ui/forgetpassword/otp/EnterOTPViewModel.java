/*
 * A thin view model that forwards an OTP comparison for a mobile number to the repository under
 * the fixed "compare_otp" name and returns the repository's LiveData unchanged.
 */
package com.app.duffyprojectandroid.ui.forgetpassword.otp;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.user_login.UserLoginResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class EnterOTPViewModel extends ViewModel {
    /**
     * Each view model instance creates its own repository.
     */
    AppRepository appRepository = new AppRepository();

    public LiveData<UserLoginResponse> compareOTP(String mobile, String otp) {
        return appRepository.compareOTP("compare_otp", mobile, otp);
    }
}
