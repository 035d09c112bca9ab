/*
 * Runs the sign-up screen. A click on the sign-up button reads the mobile, PIN, name and vehicle
 * model and checks them in that order. Only when all four pass does it show a wait dialog and ask
 * SignUpViewModel to register the user. The returned LiveData is observed with this activity as
 * owner, and its callback always dismisses the dialog. On a success code it marks the user logged
 * in, stores a login model holding only the new user's id, and replaces this screen with
 * MainActivity; any other code shows the server's message in a Snackbar.
 */
package com.app.duffyprojectandroid.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.user_login.UserLoginDatum;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.data.user_register.RegisterUser;
import com.app.duffyprojectandroid.data.user_register.RegisterUserResponse;
import com.app.duffyprojectandroid.ui.MainActivity;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends AppCompatActivity {
    private final String TAG = SignUpActivity.class.getSimpleName();

    /**
     * Obtained through ViewModelProviders in onCreate, so the same instance is kept across
     * configuration changes of this activity.
     */
    private SignUpViewModel mViewModel;

    private EditText et_mobile;
    private EditText et_password;
    private EditText et_name;
    private EditText et_vehicle_model;
    private Button btn_signup;
    /**
     * Shown just before the register request and dismissed as soon as the first callback arrives,
     * whatever the result.
     */
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mViewModel = ViewModelProviders.of(this).get(SignUpViewModel.class);

        // initGui must run before applyListener, because applyListener sets the click listener on
        // btn_signup, which is null until initGui finds it.
        initGui();
        applyListener();
    }

    private void initGui() {
        Log.d(TAG, "initGui: ");

        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        et_name = findViewById(R.id.et_name);
        // The vehicle model text box is the view with id et_address.
        et_vehicle_model = findViewById(R.id.et_address);
        btn_signup = findViewById(R.id.btn_signup);
        waitDialog = new WaitDialog();
    }

    private void applyListener() {
        Log.d(TAG, "applyListener: ");

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString();
                String password = et_password.getText().toString();
                String name = et_name.getText().toString();
                String vehicleModel = et_vehicle_model.getText().toString();

                // The && chain stops at the first failed check, so only one Snackbar appears; a
                // 10-character mobile fails at once and the PIN is never looked at.
                if (isMobileValid(v, mobile) && isValidPin(v, password) &&
                        isValidName(v, name) && isValidVehicleModel(v, vehicleModel)){

                    if (waitDialog != null) {
                        waitDialog.showDialog(SignUpActivity.this, getLayoutInflater());
                    }

                    // Each valid click starts a new request and adds an observer to the LiveData
                    // that request returns, tied to this activity's lifecycle.
                    mViewModel.registerUser(mobile, password, name, vehicleModel).observe(SignUpActivity.this, new Observer<RegisterUserResponse>() {
                        @Override
                        public void onChanged(RegisterUserResponse registerUserResponse) {
                            if (waitDialog != null) {
                                waitDialog.dismissWaitDialog();
                            }
                            // A null response, or one whose RegisterUser is null, leaves the
                            // screen as it is, with the dialog already gone and no message shown.
                            if (registerUserResponse != null) {
                                if (registerUserResponse.getRegisterUser() != null) {
                                    RegisterUser registerUser = registerUserResponse.getRegisterUser();
                                    if (registerUser.getSuccess() == Constants.SUCCESS_CODE) {

                                        // SplashActivity reads this logged-in flag on the next
                                        // start to skip the login screen.
                                        SharedPref.getInstance(SignUpActivity.this).setIsUserLoggedIn(Constants.LOGGED_IN, true);
                                        UserLoginModel userLoginModel = new UserLoginModel();
                                        UserLoginDatum userLoginDatum = new UserLoginDatum();
                                        // Relies on a success response carrying at least one data
                                        // entry; only the first entry's id is copied, and every
                                        // other login field stays unset.
                                        userLoginDatum.setId(registerUser.getData().get(0).getId());

                                        List<UserLoginDatum> userLoginDatumList = new ArrayList<>();
                                        userLoginDatumList.add(userLoginDatum);
                                        userLoginModel.setData(userLoginDatumList);

                                        SharedPref.getInstance(SignUpActivity.this).saveUserModel(userLoginModel);

                                        Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // finish removes the sign-up screen, so Back from
                                        // MainActivity does not return here.
                                        finish();
                                    } else {
                                        Snackbar.make(v, registerUserResponse.getRegisterUser().getMsg(), Snackbar.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    private boolean isValidVehicleModel(View v, String vehicleModel) {
        // The vehicle model needs at least 4 characters, the same minimum as the name.
        if (vehicleModel.length() >= 4){
            return true;
        }else {
            Snackbar.make(v,"Please enter your Vehicle Model!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Needs at least 4 characters: a four-letter name passes, a three-letter one fails.
     */
    private boolean isValidName(View v, String name) {
        if (name.length() >= 4){
            return true;
        }else {
            Snackbar.make(v,"Please enter your full name!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Accepts a length of exactly 4, so "1234" passes while "123" and "12345" both fail with the
     * same message.
     */
    private boolean isValidPin(View v, String password) {
        if (password.length() == 4){
            return true;
        }else {
            Snackbar.make(v,"Please enter 4 digit pin!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Only the length is checked: an 11-character number passes and a 10-character one fails.
     */
    public boolean isMobileValid(View v, String mobile) {
        if (mobile.length() >= 11){
            return true;
        }else {
            Snackbar.make(v,"Please enter a valid mobile number!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }
}
