/*
 * Declares the Retrofit calls to the app's server. Every method POSTs to the same relative path,
 * index_function.php, which is resolved against the Retrofit base URL, and each one sends a "tag"
 * field first, followed by its own fields. Most methods are form-url-encoded and take plain
 * values. The video variant is multipart and takes RequestBody values plus ready-made file parts,
 * such as those built by the multipart helpers. Each method returns a Call that sends nothing
 * until it is executed or enqueued, and the response body is converted into the model type that
 * the method names.
 */
package com.app.duffyprojectandroid.network.api;

import com.app.duffyprojectandroid.data.admin_contact.AdminContact;
import com.app.duffyprojectandroid.data.forgot.ForgotUser;
import com.app.duffyprojectandroid.data.service_category.ServiceCategory;
import com.app.duffyprojectandroid.data.service_request.PlaceService;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.data.user_profile.UserProfile;
import com.app.duffyprojectandroid.data.user_register.RegisterUser;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Several calls share a response type: login, compareOTPRequest and resetPasswordRequest all
 * decode into UserLoginModel, and getUserProfile and updateUserProfile both decode into
 * UserProfile. The user key varies: "mid" is an int when fetching but a String when updating, and
 * resetPasswordRequest sends "id" instead. In placeServiceWithVideoRequest each MultipartBody.Part
 * already carries its form name, so the name comes from whoever built the part;
 * prepareImageFilePart with id 1 gives "file1", and the video helper gives "video". Retrofit
 * leaves out a null part, so a failed helper call simply drops that file from the request.
 */
public interface ServiceEndpoints {

    // User login
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<UserLoginModel> login(@Field("tag") String tag, @Field("mobile") String mobile, @Field("password") String password);

    // Get user profile
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<UserProfile> getUserProfile(@Field("tag") String tag, @Field("mid") int mid);

    // Update user profile
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<UserProfile> updateUserProfile(@Field("tag") String tag,
                                        @Field("mid") String mid,
                                        @Field("email") String email,
                                        @Field("full_name") String full_name,
                                        @Field("vehicle_model") String vehicle_model,
                                        @Field("city") String city,
                                        @Field("state") String state,
                                        @Field("zipCode") String zipCode);

    // Get service categories
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<ServiceCategory> getServiceCategories(@Field("tag") String tag, @Field("mid") int userID);

    // get Admin contact
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<AdminContact> getAdminContact(@Field("tag") String tag, @Field("mid") int userID);

    // request for forgot user
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<ForgotUser> forgotUserRequest(@Field("tag") String tag, @Field("mobile") String mobile_no);

    // request for register user
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<RegisterUser> registerUserRequest(@Field("tag") String tag,
                                           @Field("mobile") String mob_no,
                                           @Field("password") String password,
                                           @Field("full_name") String full_name,
                                           @Field("vehicle_model") String vehicle_model);

    // request for compare otp
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<UserLoginModel> compareOTPRequest(@Field("tag") String tag, @Field("mobile") String mobile, @Field("otp") String otp);

    // request for reset forgot password
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<UserLoginModel> resetPasswordRequest(@Field("tag") String tag,
                                              @Field("id") String user_id,
                                              @Field("password") String password);

    // place service request without file
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<PlaceService> placeServiceRequest(
            @Field("tag") String tag,
            @Field("mid") int mid,
            @Field("cid") int cid,
            @Field("issue_text") String issue_text);

    // place service request with video
    // URL: index_function.php
    @Multipart
    @POST("index_function.php")
    Call<PlaceService> placeServiceWithVideoRequest(
            @Part("tag") RequestBody tag,
            @Part("mid") RequestBody mid,
            @Part("cid") RequestBody cid,
            @Part("issue_text") RequestBody issue_text,
            @Part MultipartBody.Part img1,
            @Part MultipartBody.Part img2,
            @Part MultipartBody.Part img3,
            @Part MultipartBody.Part video);

    // place service request with file
    // URL: index_function.php
    @FormUrlEncoded
    @POST("index_function.php")
    Call<PlaceService> placeServiceWithFilesRequest(
            @Field("tag") String tag,
            @Field("mid") int mid,
            @Field("cid") int cid,
            @Field("issue_text") String issue_text,
            @Field("file1") String file1,
            @Field("file2") String file2,
            @Field("file3") String file3,
            @Field("video") String video
    );
}
