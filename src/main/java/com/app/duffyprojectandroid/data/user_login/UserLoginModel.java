package com.app.duffyprojectandroid.data.user_login;

import com.app.duffyprojectandroid.data.ServerResponse;

import java.util.List;

/**
 * The answer to login, compare_otp and reset_password; data holds the member's id.
 */
public class UserLoginModel extends ServerResponse {

    private List<UserLoginDatum> data;

    public List<UserLoginDatum> getData() {
        return data;
    }

    public void setData(List<UserLoginDatum> data) {
        this.data = data;
    }
}
