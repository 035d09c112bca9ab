/*
 * Exposes one method per server operation, from login and registration to profile, categories,
 * admin contact and service requests. Each method logs the call, builds a Retrofit call through
 * the endpoint proxy, starts it asynchronously and returns at once, so the result arrives later
 * through the returned LiveData. The endpoint proxy is the only state kept between calls. Every
 * request gets its own wrapper and LiveData, so overlapping requests do not share results. The
 * three service-request methods differ in payload: plain fields, up to three file paths as
 * strings, or multipart parts with one optional video.
 */
package com.app.duffyprojectandroid.repos;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.duffyprojectandroid.data.admin_contact.AdminContact;
import com.app.duffyprojectandroid.data.admin_contact.AdminContactResponse;
import com.app.duffyprojectandroid.data.forgot.ForgotUser;
import com.app.duffyprojectandroid.data.forgot.ForgotUserResponse;
import com.app.duffyprojectandroid.data.service_category.ServiceCategory;
import com.app.duffyprojectandroid.data.service_category.ServiceCategoryResponse;
import com.app.duffyprojectandroid.data.service_request.PlaceService;
import com.app.duffyprojectandroid.data.service_request.PlaceServiceResponse;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.data.user_login.UserLoginResponse;
import com.app.duffyprojectandroid.data.user_profile.UserProfile;
import com.app.duffyprojectandroid.data.user_profile.UserProfileResponse;
import com.app.duffyprojectandroid.data.user_register.RegisterUser;
import com.app.duffyprojectandroid.data.user_register.RegisterUserResponse;
import com.app.duffyprojectandroid.network.MultiPartVideoHelper;
import com.app.duffyprojectandroid.network.api.ServiceEndpoints;
import com.app.duffyprojectandroid.network.retrohelper.RetroAPIClient;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Each method wraps one ServiceEndpoints call in a new LiveData that receives exactly one value: a
 * response wrapper that holds either the parsed body or the Throwable. Non-2xx HTTP responses
 * arrive in onResponse, not onFailure, with no body; except for login, their wrapper then holds an
 * HttpException. Values are set on the Retrofit callback thread, which is the main thread on
 * Android.
 */
public class AppRepository {

    private static final String TAG = AppRepository.class.getSimpleName();

    /**
     * Proxy that Retrofit generates for the ServiceEndpoints interface; every request method below
     * goes through it.
     */
    private ServiceEndpoints serviceEndpoints;

    public AppRepository() {
        // All repositories share the one Retrofit instance from RetroAPIClient, and with it the
        // same base URL, timeouts and JSON converter.
        serviceEndpoints = RetroAPIClient.getApiClient().create(ServiceEndpoints.class);
    }

    /**
     * Returned as a raw MutableLiveData whose values are UserLoginResponse objects, so observers
     * must cast the value.
     */
    public MutableLiveData loginUserRequest(String tag, String mobile, String password) {
        // Only tag and mobile are logged; the password is not written to the log.
        Log.d(TAG, "loginUserRequest: tag: " + tag + ", mobile: " + mobile);
        MutableLiveData<UserLoginResponse> mutableLiveData = new MutableLiveData<>();
        // The wrapper is created before the call starts and is captured by both callbacks. Each
        // request gets its own wrapper, so overlapping requests never overwrite each other's
        // result.
        final UserLoginResponse userLoginResponse = new UserLoginResponse();

        Call<UserLoginModel> call = serviceEndpoints.login(tag, mobile, password);
        call.enqueue(new Callback<UserLoginModel>() {
            @Override
            public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {
                // A null body here sets no throwable. After a non-2xx reply the wrapper holds a
                // null model and no error, so observers must test the model for null to detect
                // that case.
                UserLoginModel userLoginModel = response.body();
                userLoginResponse.setUserLoginModel(userLoginModel);
                mutableLiveData.setValue(userLoginResponse);
            }

            @Override
            public void onFailure(Call<UserLoginModel> call, Throwable t) {
                // On a transport or conversion failure the wrapper carries the Throwable together
                // with a null model.
                userLoginResponse.setUserLoginModel(null);
                userLoginResponse.setThrowable(t);
                mutableLiveData.setValue(userLoginResponse);
            }
        });

        // Returns before the network call finishes. An observer attached after the value arrives
        // still gets it, because LiveData keeps its latest value.
        return mutableLiveData;

    }


    /**
     * Raw return type; its values are ServiceCategoryResponse objects.
     */
    public MutableLiveData getServiceCategories(String tag, int mid) {
        Log.d(TAG, "getServiceCategories: tag: " + tag + ", mid: " + mid);
        MutableLiveData<ServiceCategoryResponse> mutableLiveData = new MutableLiveData<>();
        final ServiceCategoryResponse serviceCategoryResponse = new ServiceCategoryResponse();

        // Retrofit only builds the call here; nothing is sent until enqueue, which runs it on
        // OkHttp's background threads and returns at once.
        Call<ServiceCategory> call = serviceEndpoints.getServiceCategories(tag, mid);
        call.enqueue(new Callback<ServiceCategory>() {
            @Override
            public void onResponse(Call<ServiceCategory> call, Response<ServiceCategory> response) {
                ServiceCategory serviceCategory = response.body();
                // A null body comes from a non-2xx reply, and Retrofit also gives a null body for
                // 204 and 205 replies. Those are therefore reported as an HttpException too, even
                // though their status is a success code.
                if (serviceCategory != null) {
                    Log.d(TAG, "onResponse: " + serviceCategory.getStatus() + ", message: " + serviceCategory.getMsg());
                } else {
                    // HttpException keeps the Response, so observers can read its code() and
                    // message() from the wrapper's throwable.
                    serviceCategoryResponse.setThrowable(new HttpException(response));
                }
                // The model is stored even when it is null. An HTTP error therefore shows as a
                // null model plus a throwable, and a success as a model without a throwable.
                serviceCategoryResponse.setServiceCategory(serviceCategory);
                // setValue works here because Retrofit posts callbacks to the main thread on
                // Android; from a background thread LiveData would throw.
                mutableLiveData.setValue(serviceCategoryResponse);
            }

            @Override
            public void onFailure(Call<ServiceCategory> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // onFailure covers network errors and bodies that Gson cannot convert, such as
                // malformed JSON. It does not cover HTTP error codes, which go to onResponse.
                serviceCategoryResponse.setThrowable(t);
                mutableLiveData.setValue(serviceCategoryResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * Same pattern as getServiceCategories, with UserProfileResponse values. mid is an int here,
     * but updateProfileRequest takes it as a String.
     */
    public MutableLiveData getUserProfile(String tag, int mid) {
        Log.d(TAG, "getUserProfile: tag: " + tag + ", mid: " + mid);
        MutableLiveData<UserProfileResponse> mutableLiveData = new MutableLiveData<>();
        final UserProfileResponse userProfileResponse = new UserProfileResponse();

        Call<UserProfile> call = serviceEndpoints.getUserProfile(tag, mid);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile userProfile = response.body();
                if (userProfile != null) {
                    Log.d(TAG, "onResponse: " + userProfile.getStatus() + ", message: " + userProfile.getMsg());
                } else {
                    userProfileResponse.setThrowable(new HttpException(response));
                }
                userProfileResponse.setUserProfile(userProfile);
                mutableLiveData.setValue(userProfileResponse);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                userProfileResponse.setThrowable(t);
                mutableLiveData.setValue(userProfileResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * Raw return type whose values are AdminContactResponse objects; it handles a null body the
     * same way as the other lookups.
     */
    public MutableLiveData getAdminContact(String tag, int mid) {
        Log.d(TAG, "getAdminContact: tag: " + tag + ", mid: " + mid);
        MutableLiveData<AdminContactResponse> mutableLiveData = new MutableLiveData<>();
        final AdminContactResponse adminContactResponse = new AdminContactResponse();

        Call<AdminContact> call = serviceEndpoints.getAdminContact(tag, mid);
        call.enqueue(new Callback<AdminContact>() {
            @Override
            public void onResponse(Call<AdminContact> call, Response<AdminContact> response) {
                AdminContact adminContact = response.body();
                if (adminContact != null) {
                    Log.d(TAG, "onResponse: " + adminContact.getStatus() + ", message: " + adminContact.getMsg());
                } else {
                    adminContactResponse.setThrowable(new HttpException(response));
                }
                adminContactResponse.setAdminContact(adminContact);
                mutableLiveData.setValue(adminContactResponse);
            }

            @Override
            public void onFailure(Call<AdminContact> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                adminContactResponse.setThrowable(t);
                mutableLiveData.setValue(adminContactResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * files holds path strings that are handed to the endpoint as String arguments.
     */
    public MutableLiveData placeServiceWithFilesRequest(String tag, int mid, int cid, String issue_text, ArrayList<String> files, Context context) {
        Log.d(TAG, "placeServiceWithFilesRequest: tag: " + tag + ", mid: " + mid + ", cid: " + cid + ", issue_text: " + issue_text);
        MutableLiveData<PlaceServiceResponse> mutableLiveData = new MutableLiveData<>();
        final PlaceServiceResponse placeServiceResponse = new PlaceServiceResponse();

        String fileOne = null;
        String fileTwo = null;
        String fileThree = null;

        // Paths fill the three slots in order. With 0 paths all three stay null, and with 2 paths
        // ["a","b"] becomes fileOne "a", fileTwo "b", fileThree null. With 4 or more paths no
        // branch matches, so all three stay null.
        if(files.size() > 0) {
            if(files.size() == 1) {
                fileOne = files.get(0);
            } else if(files.size() == 2) {
                fileOne = files.get(0);
                fileTwo = files.get(1);
            } else if(files.size() == 3) {
                fileOne = files.get(0);
                fileTwo = files.get(1);
                fileThree = files.get(2);
            }
        }

        Call<PlaceService> call = serviceEndpoints.placeServiceWithFilesRequest(tag, mid, cid, issue_text, fileOne,fileTwo,fileThree,null);
        call.enqueue(new Callback<PlaceService>() {
            @Override
            public void onResponse(Call<PlaceService> call, Response<PlaceService> response) {
                PlaceService placeService = response.body();
                if (placeService != null) {
                    Log.d(TAG, "onResponse: " + placeService.getStatus() + ", message: " + placeService.getMsg());
                } else {
                    placeServiceResponse.setThrowable(new HttpException(response));
                }
                placeServiceResponse.setPlaceService(placeService);
                mutableLiveData.setValue(placeServiceResponse);
            }

            @Override
            public void onFailure(Call<PlaceService> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                placeServiceResponse.setThrowable(t);
                mutableLiveData.setValue(placeServiceResponse);
            }
        });

        return mutableLiveData;

    }


    /**
     * Sends every field as a multipart part: text values become RequestBody objects and the video
     * becomes a MultipartBody.Part. tag and issue_text must be non-null, because creating a
     * RequestBody from a null String throws.
     */
    public MutableLiveData placeServiceWithVideoRequest(String tag, int mid, int cid, String issue_text, ArrayList<File> files, Context context) {
        Log.d(TAG, "placeServiceWithVideoRequest: tag: " + tag + ", mid: " + mid + ", cid: " + cid + ", issue_text: " + issue_text);
        MutableLiveData<PlaceServiceResponse> mutableLiveData = new MutableLiveData<>();
        final PlaceServiceResponse placeServiceResponse = new PlaceServiceResponse();

        RequestBody tag_text = RequestBody.create(MediaType.parse("multipart/form-data"), tag);
        // ""+mid turns the int into its decimal text, so 42 becomes "42", because multipart parts
        // carry text rather than ints.
        RequestBody mid_text = RequestBody.create(MediaType.parse("multipart/form-data"),""+mid);
        RequestBody cid_text = RequestBody.create(MediaType.parse("multipart/form-data"),""+cid);
        RequestBody issue_text_new = RequestBody.create(MediaType.parse("multipart/form-data"), issue_text);


        MultipartBody.Part videoPart = null;
        // Only the first file is checked, and only by whether its path ends with ".mp4", which is
        // case-sensitive. For ["clip.mov"] or ["clip.MP4"], videoPart stays null and the request
        // goes out with no video.
        if(files.size() > 0) {
            if (files.get(0).getPath().endsWith(".mp4")) {
                videoPart = MultiPartVideoHelper.prepareVideoFilePart(files.get(0),context);
            }
        }

        // The three slots between the text parts and the video part are sent as null.
        Call<PlaceService> call = serviceEndpoints.placeServiceWithVideoRequest(tag_text, mid_text, cid_text, issue_text_new, null,null,null,videoPart);
        call.enqueue(new Callback<PlaceService>() {
            @Override
            public void onResponse(Call<PlaceService> call, Response<PlaceService> response) {
                PlaceService placeService = response.body();
                if (placeService != null) {
                    Log.d(TAG, "onResponse: " + placeService.getStatus() + ", message: " + placeService.getMsg());
                } else {
                    placeServiceResponse.setThrowable(new HttpException(response));
                }
                placeServiceResponse.setPlaceService(placeService);
                mutableLiveData.setValue(placeServiceResponse);
            }

            @Override
            public void onFailure(Call<PlaceService> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                placeServiceResponse.setThrowable(t);
                mutableLiveData.setValue(placeServiceResponse);
            }
        });

        return mutableLiveData;

    }


    /**
     * Plain request with no files; it handles responses the same way as the other service-request
     * methods.
     */
    public MutableLiveData placeServiceRequest(String tag, int mid, int cid, String issue_text) {
        Log.d(TAG, "placeServiceRequest: tag: " + tag + ", mid: " + mid + ", cid: " + cid + ", issue_text: " + issue_text);
        MutableLiveData<PlaceServiceResponse> mutableLiveData = new MutableLiveData<>();
        final PlaceServiceResponse placeServiceResponse = new PlaceServiceResponse();

        Call<PlaceService> call = serviceEndpoints.placeServiceRequest(tag, mid, cid, issue_text);
        call.enqueue(new Callback<PlaceService>() {
            @Override
            public void onResponse(Call<PlaceService> call, Response<PlaceService> response) {
                PlaceService placeService = response.body();
                if (placeService != null) {
                    Log.d(TAG, "onResponse: " + placeService.getStatus() + ", message: " + placeService.getMsg());
                } else {
                    placeServiceResponse.setThrowable(new HttpException(response));
                }
                placeServiceResponse.setPlaceService(placeService);
                mutableLiveData.setValue(placeServiceResponse);
            }

            @Override
            public void onFailure(Call<PlaceService> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                placeServiceResponse.setThrowable(t);
                mutableLiveData.setValue(placeServiceResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * Returns read-only LiveData typed as RegisterUserResponse, so no cast is needed. Every input
     * except the password is logged.
     */
    public LiveData<RegisterUserResponse> registerUserRequest(String tag, String mobile, String password, String name, String vehicle_model) {
        Log.d(TAG, "registerUserRequest: tag: " + tag + ", mobile: " + mobile + ", name: " + name + ", vehicle_model: " + vehicle_model);
        MutableLiveData<RegisterUserResponse> mutableLiveData = new MutableLiveData<>();
        final RegisterUserResponse registerUserResponse = new RegisterUserResponse();

        Call<RegisterUser> call = serviceEndpoints.registerUserRequest(tag, mobile, password, name, vehicle_model);
        call.enqueue(new Callback<RegisterUser>() {
            @Override
            public void onResponse(Call<RegisterUser> call, Response<RegisterUser> response) {
                RegisterUser registerUser = response.body();
                if (registerUser != null) {
                    Log.d(TAG, "onResponse: " + registerUser.getStatus() + ", message: " + registerUser.getMsg());
                } else {
                    registerUserResponse.setThrowable(new HttpException(response));
                }
                registerUserResponse.setRegisterUser(registerUser);
                mutableLiveData.setValue(registerUserResponse);
            }

            @Override
            public void onFailure(Call<RegisterUser> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                registerUserResponse.setThrowable(t);
                mutableLiveData.setValue(registerUserResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * Typed LiveData whose value wraps either a ForgotUser body or the failure.
     */
    public LiveData<ForgotUserResponse> forgotUser(String tag, String mobile) {
        Log.d(TAG, "forgotUser: tag: " + tag + ", mobile: " + mobile);
        MutableLiveData<ForgotUserResponse> mutableLiveData = new MutableLiveData<>();
        final ForgotUserResponse forgotUserResponse = new ForgotUserResponse();

        Call<ForgotUser> call = serviceEndpoints.forgotUserRequest(tag, mobile);
        call.enqueue(new Callback<ForgotUser>() {
            @Override
            public void onResponse(Call<ForgotUser> call, Response<ForgotUser> response) {
                ForgotUser forgotUser = response.body();
                if (forgotUser != null) {
                    Log.d(TAG, "onResponse: " + forgotUser.getStatus() + ", message: " + forgotUser.getMsg());
                } else {
                    forgotUserResponse.setThrowable(new HttpException(response));
                }
                forgotUserResponse.setForgotUser(forgotUser);
                mutableLiveData.setValue(forgotUserResponse);
            }

            @Override
            public void onFailure(Call<ForgotUser> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                forgotUserResponse.setThrowable(t);
                mutableLiveData.setValue(forgotUserResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * Shares UserLoginModel and UserLoginResponse with loginUserRequest, but unlike it, this
     * method sets an HttpException when the body is null. The otp is left out of the log.
     */
    public LiveData<UserLoginResponse> compareOTP(String tag, String mobile, String otp) {
        Log.d(TAG, "compareOTP: tag: " + tag + ", mobile: " + mobile);
        MutableLiveData<UserLoginResponse> mutableLiveData = new MutableLiveData<>();
        final UserLoginResponse userLoginResponse = new UserLoginResponse();

        Call<UserLoginModel> call = serviceEndpoints.compareOTPRequest(tag, mobile, otp);
        call.enqueue(new Callback<UserLoginModel>() {
            @Override
            public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {
                UserLoginModel userLoginModel = response.body();
                if (userLoginModel != null) {
                    Log.d(TAG, "onResponse: " + userLoginModel.getStatus() + ", message: " + userLoginModel.getMsg());
                } else {
                    userLoginResponse.setThrowable(new HttpException(response));
                }
                userLoginResponse.setUserLoginModel(userLoginModel);
                mutableLiveData.setValue(userLoginResponse);
            }

            @Override
            public void onFailure(Call<UserLoginModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                userLoginResponse.setThrowable(t);
                mutableLiveData.setValue(userLoginResponse);
            }
        });

        return mutableLiveData;

    }

    /**
     * Uses the same wrapper and null-body handling as compareOTP. id is a String, and the password
     * is not logged.
     */
    public LiveData<UserLoginResponse> resetPasswordRequest(String tag, String id, String password) {
        Log.d(TAG, "resetPasswordRequest: tag: " + tag + ", id: " + id);
        MutableLiveData<UserLoginResponse> mutableLiveData = new MutableLiveData<>();
        final UserLoginResponse userLoginResponse = new UserLoginResponse();

        Call<UserLoginModel> call = serviceEndpoints.resetPasswordRequest(tag, id, password);
        call.enqueue(new Callback<UserLoginModel>() {
            @Override
            public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {
                UserLoginModel userLoginModel = response.body();
                if (userLoginModel != null) {
                    Log.d(TAG, "onResponse: " + userLoginModel.getStatus() + ", message: " + userLoginModel.getMsg());
                } else {
                    userLoginResponse.setThrowable(new HttpException(response));
                }
                userLoginResponse.setUserLoginModel(userLoginModel);
                mutableLiveData.setValue(userLoginResponse);
            }

            @Override
            public void onFailure(Call<UserLoginModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                userLoginResponse.setThrowable(t);
                mutableLiveData.setValue(userLoginResponse);
            }
        });

        return mutableLiveData;

    }



    /**
     * Reuses the UserProfile body type and wrapper of getUserProfile. mid arrives as a String
     * here, so callers convert it themselves.
     */
    public LiveData<UserProfileResponse> updateProfileRequest(String tag, String mid, String email, String full_name, String vehicle_model, String city, String state, String zipCode) {
        Log.d(TAG, "updateProfileRequest: tag: " + tag + ", mid: " + mid);
        MutableLiveData<UserProfileResponse> mutableLiveData = new MutableLiveData<>();
        final UserProfileResponse userProfileResponse = new UserProfileResponse();

        // The arguments go to updateUserProfile in the order received. All eight are Strings, so
        // swapping two of them still compiles and sends wrong values.
        Call<UserProfile> call = serviceEndpoints.updateUserProfile(tag,  mid,  email,  full_name,  vehicle_model, city, state,zipCode);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile userProfile = response.body();
                if (userProfile != null) {
                    Log.d(TAG, "onResponse: " + userProfile.getStatus() + ", message: " + userProfile.getMsg());
                } else {
                    userProfileResponse.setThrowable(new HttpException(response));
                }
                userProfileResponse.setUserProfile(userProfile);
                mutableLiveData.setValue(userProfileResponse);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                userProfileResponse.setThrowable(t);
                mutableLiveData.setValue(userProfileResponse);
            }
        });

        return mutableLiveData;

    }

}
