/*
 * Forwards the credentials to its own AppRepository under the fixed action name "login" and
 * returns the repository's LiveData for the caller to observe.
 */
package com.app.duffyprojectandroid.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.user_login.UserLoginResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class LoginViewModel extends ViewModel {

    AppRepository appRepository = new AppRepository();

    public LiveData<UserLoginResponse> loginUser(String id, String password) {
        return appRepository.loginUserRequest("login", id, password);
    }

}
