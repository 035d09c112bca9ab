/*
 * Profile answer: the shared success, status and msg keys, plus a list of member records in data.
 */
package com.app.duffyprojectandroid.data.user_profile;

import com.app.duffyprojectandroid.data.ServerResponse;

import java.util.List;

public class UserProfile extends ServerResponse {

    private List<UserProfileDatum> data;

    public List<UserProfileDatum> getData() {
        return data;
    }
}
