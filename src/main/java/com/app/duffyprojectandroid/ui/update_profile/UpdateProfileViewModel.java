/*
 * Thin view model for the profile update. It passes id, email, name, vehicle model, city, state
 * and zip code to its own AppRepository under the fixed action name "update_member_profile" and
 * returns the repository's LiveData unchanged.
 */
package com.app.duffyprojectandroid.ui.update_profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.user_profile.UserProfileResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class UpdateProfileViewModel extends ViewModel {

    AppRepository appRepository;

    public UpdateProfileViewModel(){

        appRepository = new AppRepository();
    }

    public LiveData<UserProfileResponse> updateProfileRequest(String id,String email,String name,String vehicleModel,String city,String state,String zipCode){

        return appRepository.updateProfileRequest("update_member_profile", id, email, name, vehicleModel, city, state, zipCode);
    }
}
