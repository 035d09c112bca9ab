/*
 * Wraps a video file, without compressing it, as a multipart part named "video" with a wildcard
 * video media type, keeping the file's own name.
 */
package com.app.duffyprojectandroid.network;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultiPartVideoHelper {

    /**
     * Any exception raised while building the part is printed and turned into a null return, so
     * callers need to check for null before adding the part to a request.
     */
    public static MultipartBody.Part prepareVideoFilePart(File file, Context mContext) {

        try {
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("video/*"),
                    file);

            return MultipartBody.Part.createFormData("video", file.getName(), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
