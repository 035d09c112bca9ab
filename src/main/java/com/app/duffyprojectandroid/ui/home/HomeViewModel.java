/*
 * Holds one AppRepository, created in the constructor. getServiceCategory asks it for the service
 * categories of a given user id under the fixed "service_category" name and returns the
 * repository's LiveData unchanged for HomeFragment to observe.
 */
package com.app.duffyprojectandroid.ui.home;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.service_category.ServiceCategoryResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class HomeViewModel extends ViewModel {

    private static final String TAG = HomeViewModel.class.getSimpleName();
    private AppRepository appRepository;

    public HomeViewModel() {
        appRepository = new AppRepository();
    }

    /**
     * HomeFragment only calls this with a non-negative id parsed from the stored login data.
     */
    public LiveData<ServiceCategoryResponse> getServiceCategory(int id) {
        Log.d(TAG, "getServiceCategory: ");
        return appRepository.getServiceCategories("service_category", id);
    }
}
