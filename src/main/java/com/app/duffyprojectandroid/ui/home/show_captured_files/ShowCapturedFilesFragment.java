/*
 * Shows the files handed over by the previous screen and uploads them as a service request.
 * onActivityCreated runs getData, then initGui, then applyListeners, and the order matters:
 * filePaths must be filled and the views bound before applyListeners decides the mode. A single
 * ".mp4" path is played in the VideoView and sent as files through the ViewModel. Any other
 * non-empty list is shown in a RecyclerView and encoded to Base64 JPEGs on an AsyncTask before
 * upload. Both paths read the user id from SharedPref, show the shared WaitDialog, observe the
 * returned LiveData, and either open the thank-you screen or show a Snackbar.
 */
package com.app.duffyprojectandroid.ui.home.show_captured_files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.service_request.PlaceServiceResponse;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.ui.home.add_picture_video.ImageAdapter;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

// This Fragment is used for displaying all the captured files on the screen.

public class ShowCapturedFilesFragment extends Fragment {
    private ShowCapturedFilesViewModel mViewModel;
    private Context mContext;
    private Button btn_video_upload, btn_images_upload;
    private RecyclerView rv_images;
    private VideoView displayRecordedVideo;
    private View view;
    private WaitDialog waitDialog;
    /**
     * Starts as an empty list, but getData replaces it with whatever Gson returns, which is null
     * when the FILE_PATHS argument is absent, so applyListeners checks for null.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    private String TAG = ShowCapturedFilesFragment.class.getSimpleName();
    private String categoryId = "";
    /**
     * Stays 0 when no category id argument was given.
     */
    private int catId = 0;
    private String issueMessage = "";

    public static ShowCapturedFilesFragment newInstance() {
        return new ShowCapturedFilesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_captured_files_fragment, container, false);
        return view;
    }

    /**
     * getData must run before applyListeners, because applyListeners branches on filePaths, and
     * initGui must run before it too, because it uses the bound buttons and views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ShowCapturedFilesViewModel.class);
        mContext = getContext();
        getData();
        initGui();
        applyListeners();
    }

    //this method is used for getting the data from the previous Fragment.
    private void getData() {
        Log.d(TAG, "getData: ");
        if (mContext != null && isAdded()) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            Bundle bundle = getArguments();
            if (bundle != null) {
                categoryId = bundle.getString(Constants.CATEGORY_ID);
                if (categoryId != null) {
                    // parseInt throws NumberFormatException for a non-numeric id, so the argument
                    // must hold digits only.
                    catId = Integer.parseInt(categoryId);
                }
                issueMessage = bundle.getString(Constants.ISSUE_MESSAGE);
                // The paths arrive as one JSON array string, e.g. ["/a.jpg","/b.jpg"] becomes a
                // two-element list.
                filePaths = gson.fromJson(bundle.getString(Constants.FILE_PATHS), listType);
            }
        }
    }

    //this method is used for the initializing the Views.
    private void initGui() {
        btn_video_upload = view.findViewById(R.id.btn_video_upload);
        btn_images_upload = view.findViewById(R.id.btn_images_upload);
        rv_images = view.findViewById(R.id.rv_images);
        displayRecordedVideo = view.findViewById(R.id.video_display);

        waitDialog = new WaitDialog();
    }

    //this method is used for applying the click listeners and also performs operations on the reveiving the data form Bundle.
    private void applyListeners() {
        // Video mode needs exactly one path ending in ".mp4": ["/x/clip.mp4"] plays as video,
        // while ["/x/clip.mp4","/x/a.jpg"] falls through to image mode. A null or empty list
        // matches neither branch, so no click listener is set.
        if (filePaths != null && filePaths.size() == 1 && filePaths.get(0) != null && !filePaths.get(0).isEmpty() && filePaths.get(0).endsWith(".mp4")) {
            settingVideoControls(filePaths);
            btn_video_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the filePaths field at click time, not a copy taken here.
                    uploadVideoNow(filePaths);
                }
            });
        } else if (filePaths != null && filePaths.size() > 0) {
            settingImageView(filePaths);
            btn_images_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadImageNow(filePaths);
                }
            });

        }
    }

    /**
     * Hides the video widgets and shows the upload button and a vertical list, with ImageAdapter
     * rendering each path.
     */
    private void settingImageView(ArrayList<String> filePaths) {
        displayRecordedVideo.setVisibility(View.GONE);
        btn_video_upload.setVisibility(View.GONE);
        btn_images_upload.setVisibility(View.VISIBLE);
        rv_images.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_images.setLayoutManager(mLayoutManager);
        ImageAdapter mAdapter = new ImageAdapter(filePaths, mContext);
        rv_images.setAdapter(mAdapter);
    }

    private void settingVideoControls(ArrayList<String> filePaths) {
        displayRecordedVideo.setVisibility(View.VISIBLE);
        btn_video_upload.setVisibility(View.VISIBLE);
        btn_images_upload.setVisibility(View.GONE);
        rv_images.setVisibility(View.GONE);
        MediaController mediaController = new MediaController(mContext);
        mediaController.setAnchorView(displayRecordedVideo);
        // The stored path is parsed as a Uri and handed to the VideoView, and start() begins
        // playback as soon as the view is set up.
        Uri myVideoUri = Uri.parse(filePaths.get(0));
        displayRecordedVideo.setMediaController(mediaController);
        displayRecordedVideo.setVideoURI(myVideoUri);
        displayRecordedVideo.requestFocus();
        // Draws the video surface above the rest of the window.
        displayRecordedVideo.setZOrderOnTop(true);
        displayRecordedVideo.start();
    }


    private void uploadImageNow(ArrayList<String> filePaths) {
        // Runs the encoding off the main thread; AsyncTaskRunner shows the wait dialog in
        // onPreExecute and sends the request in onPostExecute.
        new AsyncTaskRunner().execute(filePaths);
    }

    private void uploadVideoNow(ArrayList<String> filePaths) {
        // The user id is the first data entry of the stored login model, parsed as an int; without
        // a model, or with a negative id, no dialog is shown and nothing is sent.
        UserLoginModel model = SharedPref.getInstance(mContext.getApplicationContext()).getUserLoginModel();
        if (model != null && model.getData() != null && model.getData().get(0) != null) {
            int id = Integer.parseInt(model.getData().get(0).getId());
            if (id >= 0) {
                if (waitDialog != null) {
                    waitDialog.showDialog(mContext, getLayoutInflater());
                }
                // The fragment is the lifecycle owner, so the observer stops when it is destroyed;
                // each click adds a new observer to a new LiveData.
                mViewModel.placeServiceWithVideoRequest(id, catId, issueMessage, filePaths, mContext).observe(this, new Observer<PlaceServiceResponse>() {
                    @Override
                    public void onChanged(PlaceServiceResponse placeServiceResponse) {
                        // Only a parsed PlaceService counts as placed; anything else, such as a
                        // failed call or an HTTP error, shows the error. The dialog is dismissed
                        // in both branches.
                        if (placeServiceResponse != null && placeServiceResponse.getPlaceService() != null) {
                            if (waitDialog != null) {
                                waitDialog.dismissWaitDialog();
                            }
                            Navigation.findNavController(view).navigate(R.id.thankyouFragment);
                        } else {
                            if (waitDialog != null) {
                                waitDialog.dismissWaitDialog();
                            }
                            Snackbar.make(view, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }
    }

    //compressing the images at the paths to JPEG and encoding them as Base64.
    private ArrayList<String> getImageFilesData(ArrayList<String> filePaths) {
        // Null or empty paths are skipped, and the output keeps the input order. Any exception
        // ends the loop, and the images encoded before it are returned.
        ArrayList<String> encodedImages = new ArrayList<String>();
        try {
            for (String path : filePaths) {
                if (path != null && !path.isEmpty()) {
                    File f = new File(path);
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG quality 30 on the 0–100 scale keeps the upload small at the cost of
                    // image quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                    byte[] bitmapdata = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    String b64ByteArray = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
                    //storing the encoded image in the array for uploading.
                    encodedImages.add(b64ByteArray);
                }
            }
        } catch (Exception e) {
        }
        return encodedImages;
    }

    /**
     * Takes a list of image paths and produces the list of Base64 strings that onPostExecute
     * uploads.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskRunner extends AsyncTask<ArrayList<String>, String, ArrayList<String>> {

        /**
         * Starts empty, so doInBackground returns an empty list if encoding throws before
         * assigning it.
         */
        ArrayList<String> resultpathsChunk = new ArrayList<>();

        @Override
        protected ArrayList<String> doInBackground(ArrayList<String>... strings) {
            try {
                ArrayList<String> paths = strings[0];
                // Runs on the background thread, so the decoding and compression stay off the UI
                // thread.
                resultpathsChunk = getImageFilesData(paths);
            } catch (Exception e) {

            }
            return resultpathsChunk;
        }

        @Override
        protected void onPostExecute(ArrayList<String> s) {
            // Back on the main thread, this uses the same user-id check as uploadVideoNow before
            // sending the encoded images.
            UserLoginModel model = SharedPref.getInstance(mContext.getApplicationContext()).getUserLoginModel();
            if (model != null && model.getData() != null && model.getData().get(0) != null) {
                int id = Integer.parseInt(model.getData().get(0).getId());
                if (id >= 0) {
                    mViewModel.placeServiceWithImagesRequest(id, catId, issueMessage, s, mContext).observe(ShowCapturedFilesFragment.this, new Observer<PlaceServiceResponse>() {
                        @Override
                        public void onChanged(PlaceServiceResponse placeServiceResponse) {
                            // Success needs a non-null PlaceService; in both branches the dialog
                            // is dismissed, then the app navigates or shows the error.
                            if (placeServiceResponse != null && placeServiceResponse.getPlaceService() != null) {
                                if (waitDialog != null) {
                                    waitDialog.dismissWaitDialog();
                                }
                                Navigation.findNavController(view).navigate(R.id.thankyouFragment);
                            } else {
                                if (waitDialog != null) {
                                    waitDialog.dismissWaitDialog();
                                }
                                Snackbar.make(view, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is already visible while
         * images are encoded.
         */
        @Override
        protected void onPreExecute() {
            if (waitDialog != null) {
                waitDialog.showDialog(mContext, getLayoutInflater());
            }

        }
    }

}
