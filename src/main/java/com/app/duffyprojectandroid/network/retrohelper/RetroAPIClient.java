/*
 * Builds the one Retrofit instance that the app's endpoint interfaces are created from.
 * getApiClient creates it lazily through getClient, which takes its HTTP client from
 * getOkHttpClient, and keeps it in a static field that later calls reuse.
 */
package com.app.duffyprojectandroid.network.retrohelper;

import android.util.Log;

import com.app.duffyprojectandroid.BuildConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroAPIClient {

    private static final int NO_HEADER = 0;
    private static final int ACCESS_TOKEN = 1;
    private static final String HEADER_AUTHORIZATION = "Authorization";

    private static Retrofit retrofitApi;

    private static HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("RAW_RESPONSE", message);
            }
        });
        // At level NONE the interceptor logs nothing, so RAW_RESPONSE output appears only if this
        // level is raised.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * The instance is created on the first call and the same one is returned on every later call.
     * Its base URL is BuildConfig.API_URL unless the system property "api.url" names another.
     */
    public static Retrofit getApiClient() {
        if (retrofitApi != null) {
            return retrofitApi;
        }

        retrofitApi = getClient(System.getProperty("api.url", BuildConfig.API_URL));
        return retrofitApi;
    }

    private static Retrofit getClient(String baseURL) {
        // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names, instead
        // of failing the conversion.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient().newBuilder();
        // Each 30-second limit is separate: one covers connecting, and for reads and writes it is
        // the longest gap allowed between bytes, not the whole transfer.
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.readTimeout(30, TimeUnit.SECONDS);
        client.writeTimeout(30, TimeUnit.SECONDS);
        client.addInterceptor(loggingInterceptor());
        return client.build();
    }
}
