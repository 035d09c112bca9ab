/*
 * One entry in a login or signup answer's data list: the member's id.
 */
package com.app.duffyprojectandroid.data.user_login;

public class UserLoginDatum {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
