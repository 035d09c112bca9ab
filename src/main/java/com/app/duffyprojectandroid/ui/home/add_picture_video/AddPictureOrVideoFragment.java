/*
 * Shows the step where a user either sends a service request straight away or first picks pictures
 * to attach. Arguments from the previous screen supply a category id and an issue message, which
 * getData stores in fields. The "no" button sends them through the ViewModel, together with the
 * logged-in user's id, and opens the thank-you screen when the LiveData reports success. The "yes"
 * button checks storage and camera permissions one at a time, then opens the Pix picker.
 * onActivityResult receives the chosen paths and forwards them, with the category id and message,
 * to the captured-files screen.
 */
package com.app.duffyprojectandroid.ui.home.add_picture_video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.service_request.PlaceServiceResponse;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.fxn.pix.Pix;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AddPictureOrVideoFragment extends Fragment {

    private static final String TAG = AddPictureOrVideoFragment.class.getSimpleName();
    private AddPictureOrVideoViewModel mViewModel;
    private Button btn_no, btn_yes, btn_video_upload, btn_images_upload;
    private RecyclerView rv_images;
    private VideoView displayRecordedVideo;
    private View view;
    private Context mContext;
    /**
     * Request codes sent with the two permission requests so that each result can be told apart.
     */
    private final int READ_STORAGE_PERMISSION = 1;
    private final int MY_CAMERA_PERMISSION_CODE = 2;
    /**
     * Raw id string from the arguments, forwarded unchanged to the next screen; catId holds its
     * parsed value for the request.
     */
    private String categoryId="";
    /**
     * Stays 0 when the arguments carry no category id.
     */
    private int catId=0;
    private String issueMessage="";
    private WaitDialog waitDialog;

    /**
     * Request code given to Pix and checked in onActivityResult; results with any other code are
     * ignored.
     */
    public static final int IMAGE_CAPTURE_CODE = 100;

    public static AddPictureOrVideoFragment newInstance() {
        return new AddPictureOrVideoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // The context is taken from the container, so it is set before getData and the permission
        // checks use it.
        mContext = container.getContext();
        view = inflater.inflate(R.layout.add_picture_or_video_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated: ");
        // Scoped to this fragment, so the ViewModel is kept across configuration changes for as
        // long as this fragment lives.
        mViewModel = ViewModelProviders.of(this).get(AddPictureOrVideoViewModel.class);
        // getData runs first so the fields are filled, and initGui must come before applyListener
        // because the listeners are attached to the buttons it looks up.
        getData();
        initGui();
        applyListener(this);
    }

    private void getData() {
        Log.d(TAG, "getData: ");
        // Reads the arguments only while the fragment is attached and onCreateView has set the
        // context.
        if (mContext != null && isAdded()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                categoryId = bundle.getString(Constants.CATEGORY_ID);
                // A missing id leaves catId at 0, while an id of "7" gives catId 7.
                if (categoryId != null) catId = Integer.parseInt(categoryId);
                // Becomes null if the key is absent, which replaces the empty default.
                issueMessage = bundle.getString(Constants.ISSUE_MESSAGE);
            }
        }

    }

    private void initGui() {
        Log.d(TAG, "initGui: ");
        btn_no = view.findViewById(R.id.btn_no);
        btn_yes = view.findViewById(R.id.btn_yes);
        btn_video_upload = view.findViewById(R.id.btn_video_upload);
        btn_images_upload = view.findViewById(R.id.btn_images_upload);
        rv_images = view.findViewById(R.id.rv_images);
        displayRecordedVideo = view.findViewById(R.id.video_display);
        // The dialog is shown when the request starts and dismissed when a response arrives.
        waitDialog = new WaitDialog();
    }

    private void applyListener(LifecycleOwner lifecycleOwner) {
        Log.d(TAG, "applyListener: ");
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "btn_no.onClick : ");
                // The user id comes from the stored login; each nested check below skips the
                // request silently if any part is missing.
                UserLoginModel userLoginModel = SharedPref.getInstance(mContext.getApplicationContext()).getUserLoginModel();
                if (userLoginModel != null) {
                    if (userLoginModel.getData() != null) {
                        if (userLoginModel.getData().get(0) != null) {
                            // The id is stored as text, so "12" becomes 12; a negative id skips
                            // the request.
                            int userId = Integer.parseInt(userLoginModel.getData().get(0).getId());
                            if (userId >= 0) {
                                if(waitDialog!=null) {
                                    waitDialog.showDialog(mContext, getLayoutInflater());
                                }
                                // The observer is bound to the fragment's lifecycle, so updates
                                // stop once it is destroyed; each click registers a new observer
                                // on the LiveData returned for that call.
                                mViewModel.placeServiceRequest(userId, catId, issueMessage).observe(lifecycleOwner, new Observer<PlaceServiceResponse>() {
                                    @Override
                                    public void onChanged(PlaceServiceResponse placeServiceResponse) {
                                        if (placeServiceResponse != null) {
                                            // A non-null place-service payload marks success: the
                                            // dialog is dismissed and the thank-you screen opens.
                                            // A throwable instead dismisses the dialog and shows a
                                            // snackbar; if both are null, the dialog stays open.
                                            if (placeServiceResponse.getPlaceService() != null) {
                                                if(waitDialog!=null) {
                                                    waitDialog.dismissWaitDialog();
                                                }
                                                // Here view is the clicked button, which is enough
                                                // to find the nav controller.
                                                Navigation.findNavController(view).navigate(R.id.thankyouFragment);
                                            } else if (placeServiceResponse.getThrowable() != null) {
                                                if(waitDialog!=null) {
                                                    waitDialog.dismissWaitDialog();
                                                }
                                                // Names the fragment's root view explicitly because
                                                // the click parameter called view hides the field.
                                                Snackbar.make(AddPictureOrVideoFragment.this.view, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for at most one permission per tap, storage before camera; the picker opens
                // only on a tap where both are already granted.
                if (!isReadStoragePermissionGranted()) {
                    askReadStoragePermission();
                }else if (!isCameraPermissionGranted()) {
                    askCameraPermission();
                } else {
                    // Passing the fragment routes the picker's result to this fragment's
                    // onActivityResult.
                    Pix.start(AddPictureOrVideoFragment.this, IMAGE_CAPTURE_CODE, 3);
                }
            }
        });
    }

    private boolean isCameraPermissionGranted() {
        Log.d(TAG, "isCameraPermissionGranted: ");
        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void askCameraPermission() {
        Log.d(TAG, "askCameraPermission: ");
        // Requested through the fragment, so the result is delivered to this fragment.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
    }

    private boolean isReadStoragePermissionGranted() {
        Log.d(TAG, "isReadStoragePermissionGranted: ");
        return ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void askReadStoragePermission() {
        Log.d(TAG, "askReadStoragePermission: ");
        // Requested through the activity, so the result goes to the host activity rather than to
        // this fragment.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picker are handled; cancelled picks and other request
        // codes pass through with nothing done.
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_CAPTURE_CODE) {

            ArrayList<String> returnValues = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            // An empty or absent list leaves the user on this screen.
            if (returnValues != null && returnValues.size() > 0) {
                Log.d(TAG, "onActivityResult: " + returnValues.size() + ", path = " + returnValues.get(0));

                // The path list travels as one JSON string, for example ["/a.jpg","/b.jpg"],
                // because the bundle carries it under a single string key.
                String picturesPaths = new Gson().toJson(returnValues);
                Bundle bundle = new Bundle();
                // Forwards the raw category string, not catId, so the next screen gets the same
                // value this one received.
                bundle.putString(Constants.CATEGORY_ID, categoryId);
                bundle.putString(Constants.ISSUE_MESSAGE, issueMessage);
                bundle.putString(Constants.FILE_PATHS, picturesPaths);
                Navigation.findNavController(view).navigate(R.id.action_addPictureOrVideoFragment_to_showCapturedFilesFragment, bundle);
            }
        }
    }

}
