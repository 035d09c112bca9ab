/*
 * Supplies profile data to ProfileFragment by delegating to an AppRepository created in the
 * constructor.
 */
package com.app.duffyprojectandroid.ui.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.user_profile.UserProfileResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class ProfileViewModel extends ViewModel {

    private MutableLiveData<UserProfileResponse> mutableLiveData;
    private AppRepository appRepository;

    public ProfileViewModel() {
        mutableLiveData = new MutableLiveData<>();
        appRepository = new AppRepository();
    }

    /**
     * Each call asks the repository with the fixed action "get_member_profile" and returns
     * whatever LiveData it gives back.
     */
    public LiveData<UserProfileResponse> getUserProfile(int userId) {
        return appRepository.getUserProfile("get_member_profile", userId);
    }
}
