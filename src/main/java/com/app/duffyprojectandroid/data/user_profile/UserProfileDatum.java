/*
 * One member record in a profile answer; Gson fills each field from the JSON key of the same name,
 * so vehicle_model must keep its underscore to match.
 */
package com.app.duffyprojectandroid.data.user_profile;

public class UserProfileDatum {

    private String fname;
    private String email;
    private String mobile;
    private String vehicle_model;

    public String getFname() {
        return fname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }
}
