/*
 * Thin view model for sign-up. It forwards the four form values to its own AppRepository under the
 * fixed action name "signup" and returns the repository's LiveData unchanged.
 */
package com.app.duffyprojectandroid.ui.register;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.user_register.RegisterUserResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class SignUpViewModel extends ViewModel {
    AppRepository appRepository;

    public SignUpViewModel() {
        appRepository = new AppRepository();
    }

    public LiveData<RegisterUserResponse> registerUser(String mobile, String password, String name, String vehicleModel) {
        return appRepository.registerUserRequest("signup", mobile, password, name, vehicleModel);
    }
}
