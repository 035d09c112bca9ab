/*
 * Shows the splash layout for one second, then opens MainActivity if SharedPref holds the
 * logged-in flag and LoginActivity otherwise. It finishes itself, so Back does not return to it.
 */
package com.app.duffyprojectandroid.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.ui.LoginActivity;
import com.app.duffyprojectandroid.ui.MainActivity;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;

public class SplashActivity extends AppCompatActivity {

    private Intent myintent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The flag defaults to false, so when nothing has been stored yet the user goes to
        // LoginActivity.
        if (SharedPref.getInstance(getApplicationContext()).isUserLoggedIn(Constants.LOGGED_IN, false)){

            myintent = new Intent(this , MainActivity.class);

        }else{

            myintent = new Intent(this , LoginActivity.class);
        }

        // The target is chosen before the delay starts. The no-argument Handler posts to the
        // looper of the thread running onCreate, and 1000 is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(myintent);
                finish();

            }
        },1000);



    }
}
