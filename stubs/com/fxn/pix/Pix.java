package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the camera and gallery picker, which is the device's part and is served nowhere
 * here. start() opens this empty screen for a result through the fragment; whoever runs the app
 * supplies the chosen paths as the result, an ArrayList<String> under IMAGE_RESULTS.
 */
public class Pix extends Activity {

    public static final String IMAGE_RESULTS = "image_results";

    public static void start(Fragment context, int requestCode, int count) {
        context.startActivityForResult(new Intent(context.getActivity(), Pix.class).putExtra("count", count), requestCode);
    }
}
