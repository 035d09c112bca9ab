/*
 * Sets the main layout, then ties the bottom bar to the navigation host's controller, so picking
 * an item navigates and the selected item follows the current destination.
 */
package com.app.duffyprojectandroid.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.app.duffyprojectandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Hosts the home and profile destinations of mobile_navigation behind a bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The controller lookup finds nav_host_fragment inside activity_main, so it must come
        // after setContentView.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
    }
}
