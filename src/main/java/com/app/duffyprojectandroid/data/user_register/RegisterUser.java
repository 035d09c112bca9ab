package com.app.duffyprojectandroid.data.user_register;

import com.app.duffyprojectandroid.data.ServerResponse;
import com.app.duffyprojectandroid.data.user_login.UserLoginDatum;

import java.util.List;

/**
 * The answer to signup; data holds the new member's id.
 */
public class RegisterUser extends ServerResponse {

    private List<UserLoginDatum> data;

    public List<UserLoginDatum> getData() {
        return data;
    }
}
