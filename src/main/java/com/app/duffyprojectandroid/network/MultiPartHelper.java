/*
 * Builds OkHttp multipart pieces for upload requests: an image part made from a compressed copy of
 * a file, a text part named "filnm", and plain form-field bodies for the text values that go with
 * them.
 */
package com.app.duffyprojectandroid.network;

import android.content.Context;

import id.zelory.compressor.Compressor;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultiPartHelper {

    /**
     * Compresses the file with Compressor, then sends the compressed copy as image/png under the
     * form name "file" followed by the id (id 2 gives "file2"), keeping the original file's name;
     * any failure is printed and null is returned.
     */
    public static MultipartBody.Part prepareImageFilePart(File file, Context mContext, int id) {

        try {
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("image/png"),
                    new Compressor(mContext).compressToFile(file)
            );

            return MultipartBody.Part.createFormData("file" + id, file.getName(), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MultipartBody.Part getFilNmPart(String url) {
        return MultipartBody.Part.createFormData("filnm", url);
    }

    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }
}
