/*
 * Passes upload requests from the fragment to AppRepository and returns its LiveData. Each method
 * logs the category and message, then forwards the request. The video request first turns path
 * strings into File objects, while the image request forwards the Base64 strings unchanged.
 */
package com.app.duffyprojectandroid.ui.home.show_captured_files;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.data.service_request.PlaceServiceResponse;
import com.app.duffyprojectandroid.repos.AppRepository;

import java.io.File;
import java.util.ArrayList;

public class ShowCapturedFilesViewModel extends ViewModel {
    private static final String TAG = ShowCapturedFilesViewModel.class.getSimpleName();
    /**
     * Each ViewModel instance creates and keeps its own repository for the requests it forwards.
     */
    AppRepository appRepository = new AppRepository();

    public LiveData<PlaceServiceResponse> placeServiceWithImagesRequest(int uId, int categoryId, String issueMessage, ArrayList<String> encodedImages, Context context) {
        Log.d(TAG, "placeServiceRequest: categoryId: " + categoryId + ", message: " + issueMessage);
        // This receives Base64 image strings rather than paths. Both requests send
        // "Service_Request" as the first argument.
        return appRepository.placeServiceWithFilesRequest("Service_Request", uId, categoryId, issueMessage, encodedImages, context);
    }

    /**
     * The paths go through getFiles, so the repository receives File objects rather than strings.
     */
    public LiveData<PlaceServiceResponse> placeServiceWithVideoRequest(int uId, int categoryId, String issueMessage, ArrayList<String> filePaths, Context context) {
        Log.d(TAG, "placeServiceRequest: categoryId: " + categoryId + ", message: " + issueMessage);
        return appRepository.placeServiceWithVideoRequest("Service_Request", uId, categoryId, issueMessage, getFiles(filePaths), context);
    }

    //making the file for the upload requests.
    private ArrayList<File> getFiles(ArrayList<String> filePaths) {
        ArrayList<File> files = new ArrayList<File>();
        for (String path : filePaths) {
            File f;
            if (path != null && !path.isEmpty()) {
               f = new File(path);
               files.add(f);
            }
        }
        return files;
    }
}
