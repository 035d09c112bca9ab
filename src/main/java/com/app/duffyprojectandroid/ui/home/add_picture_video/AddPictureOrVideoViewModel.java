/*
 * Bridges the picture-or-video screen to AppRepository, turning a user id, category id and message
 * into a service-request call whose result arrives as LiveData.
 */
package com.app.duffyprojectandroid.ui.home.add_picture_video;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.service_request.PlaceServiceResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

public class AddPictureOrVideoViewModel extends ViewModel {

    private static final String TAG = AddPictureOrVideoViewModel.class.getSimpleName();
    private AppRepository appRepository;

    public AddPictureOrVideoViewModel() {
        appRepository = new AppRepository();
    }


    public LiveData<PlaceServiceResponse> placeServiceRequest(int userId, int categoryId, String message) {
        Log.d(TAG, "placeServiceRequest: categoryId: "+categoryId+", message: "+message);
        // The literal "Service_Request" is always sent as the first argument, whatever the other
        // values are.
        return appRepository.placeServiceRequest("Service_Request", userId, categoryId, message);
    }
}
