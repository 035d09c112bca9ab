/*
 * Turns a Retrofit callback into LiveData updates. callServer enqueues a call with this object as
 * its callback, and onResponse sends a successful body to the success LiveData. Every other
 * outcome becomes an ErrorDto that responseFailure sends to the failure LiveData. Error bodies of
 * non-2xx replies are parsed as JSON for a server message, with a fallback text built from the
 * HTTP code. onResponse, onFailure and the response methods synchronize on this instance, so
 * results for one caller are delivered one at a time.
 */
package com.app.duffyprojectandroid.network.retrohelper;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.app.duffyprojectandroid.data.ErrorDto;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance can serve several calls, and all of them report into the same two LiveData fields.
 */
public abstract class RetroFitCaller<T> implements Callback<T> {

    private static final String TAG = RetroFitCaller.class.getSimpleName();
    private Context mContext;

    private MutableLiveData<T> mutableSuccessLiveData = new MutableLiveData<>();
    private MutableLiveData<ErrorDto> mutableFailureLiveData = new MutableLiveData<>();

    public RetroFitCaller( Context mContext) {
        this.mContext = mContext;
    }

    public <T extends Call> void callServer(T call) {
        Log.d(TAG, "callServer: ");
        // A Retrofit Call can run only once, so a call that was already started is skipped and no
        // callback fires for it.
        if (!call.isExecuted()) {
            Log.d(TAG, "callServer: !t.isExecuted(): " + !call.isExecuted() + ", now enqueue");
            call.enqueue(this);
        }
    }

    @Override
    synchronized public void onResponse(Call<T> call, Response<T> response) {
        Log.d(TAG, "onResponse: ");
        // isSuccessful covers codes 200 to 299, so a 204 or 205 reply reaches responseSuccess with
        // a null body.
        if (response.isSuccessful()) {
            Log.d(TAG, "onResponse: response.isSuccessful(): " + response.isSuccessful());
            responseSuccess(response.body());
        } else {
            responseFailure(getErrorFromResponse(response.code(), response.errorBody()));
        }
    }

    @Override
    synchronized public void onFailure(Call<T> call, Throwable t) {
        Log.d(TAG, "onFailure: ");
        try {
            // IOExceptions, such as timeouts or a lost connection, map to 500 and
            // NetworkErrorException to 502. Anything else gets -1 with a fixed message.
            if (t instanceof IOException) {
                responseFailure(new ErrorDto(-1, 500, ""));
            } else if (t instanceof NetworkErrorException) {
                responseFailure(new ErrorDto(-1, 502, ""));
            } else {
                responseFailure(new ErrorDto(-1, -1, "Server Failed to Respond."));
            }
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized public void responseSuccess(T t) {
        Log.d(TAG, "responseSuccess: T: " + t);
        if ( mutableSuccessLiveData != null) {
            Log.d(TAG, "responseSuccess: mutableSuccessLiveData is not null");
            // setValue must run on the main thread, and Retrofit on Android delivers its callbacks
            // there.
            mutableSuccessLiveData.setValue(t);
        }
    }

    /**
     * Every ErrorDto with httpStatus -1, which is all that onResponse and onFailure make, reaches
     * the failure LiveData, whatever its serverCode. Any other httpStatus is only logged.
     */
    synchronized public void responseFailure(ErrorDto t) {
        Log.d(TAG, "responseFailure: ErrorDto: message : " + t.message + ", httpStatus: " + t.httpStatus + ", serverCode: " + t.serverCode);
        try {
            if (t.httpStatus == -1) {
                switch (t.serverCode) {

                    case 404:
                        Log.d(TAG, "responseFailure: t.serverCode: 404");
                        if (mutableFailureLiveData != null) {
                            Log.d(TAG, "responseFailure: mutableFailureLiveData is not null ");
                            mutableFailureLiveData.setValue(t);
                        }
                        break;

                    case 500:
                        Log.d(TAG, "responseFailure: t.serverCode: 500");
                        if ( mutableFailureLiveData != null) {
                            Log.d(TAG, "responseFailure: mutableFailureLiveData is not null ");
                            mutableFailureLiveData.setValue(t);
                        }
                        break;

                    case 502:
                        Log.d(TAG, "responseFailure: t.serverCode: 502");
                        if ( mutableFailureLiveData != null) {
                            Log.d(TAG, "responseFailure: mutableFailureLiveData is not null ");
                            mutableFailureLiveData.setValue(t);
                        }
                        break;

                    default:
                        Log.d(TAG, "responseFailure: t.serverCode: " + t.serverCode);
                        if (mutableFailureLiveData != null) {
                            mutableFailureLiveData.setValue(t);
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    synchronized private ErrorDto getErrorFromResponse(int code, ResponseBody responseBody) {
        Log.d(TAG, "getErrorFromResponse: ");
        ErrorDto dto;
        try {
            // string() reads and consumes the whole error body, so it can be read only once. A
            // null body, unparsable JSON, or a missing or non-numeric respCode throws here and
            // selects the fallback. For example, a 400 reply with body {"msg":"Bad mobile"} and no
            // respCode yields the message "Error Code: 400".
            ServerErrorResponse serverErrorResponse = new Gson().fromJson(responseBody.string(), ServerErrorResponse.class);
            String msg = serverErrorResponse.msg;
            int serverCode = Integer.parseInt(serverErrorResponse.respCode);
            dto = new ErrorDto(-1, code, msg);
        } catch (Exception e) {
            dto = new ErrorDto( -1, code, "Error Code: " + code);
        }
        return dto;
    }

    /**
     * Mirrors the JSON error body. Field names must match its keys for Gson to fill them, and any
     * key left out stays null or false.
     */
    private class ServerErrorResponse {
        public boolean isSuccess;
        public String respCode;
        public String msg;
    }
}
