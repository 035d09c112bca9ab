package com.app.duffyprojectandroid.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.duffyprojectandroid.R;

/**
 * Hosts LoginFragment in the login_navigation graph, which also leads to sign-up, the forgot
 * screen and MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
