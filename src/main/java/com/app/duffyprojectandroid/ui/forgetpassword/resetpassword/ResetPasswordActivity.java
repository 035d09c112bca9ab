/*
 * Finishes password recovery: it takes the user id from the OTP screen and requires two filled,
 * identical password fields. It then sends the new password through the view model. onCreate runs
 * initData, then initGui, then applyListener. The wait dialog is shown before the request and
 * dismissed when the LiveData emits. If the response's success field equals
 * Constants.SUCCESS_CODE, the screen shows the server's message, opens the login screen and
 * finishes itself. Any other outcome shows a generic error.
 */
package com.app.duffyprojectandroid.ui.forgetpassword.resetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.ui.LoginActivity;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.Snackbar;

public class ResetPasswordActivity extends AppCompatActivity {
    private static final String TAG = ResetPasswordActivity.class.getSimpleName();
    /**
     * Key the id is read from. EnterOTPActivity sends it under a constant with the same text.
     */
    public static final String USER_ID = "USER_ID";
    private String userId = "";
    private ResetPasswordViewModel mViewModel;
    private EditText et_password, et_confirm_password;
    private Button btn_confirm;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        mViewModel = ViewModelProviders.of(this).get(ResetPasswordViewModel.class);
        initData();
        initGui();
        applyListener();
    }

    private void initData() {
        Log.d(TAG, "initData: ");
        Bundle bundle = getIntent().getExtras();
        // Pulls the id that EnterOTPActivity sent under USER_ID.
        userId = bundle.getString(USER_ID);
    }

    private void initGui() {
        Log.d(TAG, "initGui: ");
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        btn_confirm = findViewById(R.id.btn_confirm);
        waitDialog = new WaitDialog();
    }

    private void applyListener() {
        Log.d(TAG, "applyListener: ");
        btn_confirm.setOnClickListener(v -> {
            String password = et_password.getText().toString();
            String confirmPassword = et_confirm_password.getText().toString();

            if (isPasswordValid(v, password, confirmPassword)) {
                if (waitDialog != null) {
                    waitDialog.showDialog(this, getLayoutInflater());
                }

                // Each valid click sends a new reset request and adds an observer bound to this
                // activity's lifecycle.
                mViewModel.resetPasswordRequest(userId, password)
                        .observe(this, userLoginResponse -> {
                            if (waitDialog != null) {
                                waitDialog.dismissWaitDialog();
                            }

                            // Success needs a response, a model and a success value equal to
                            // Constants.SUCCESS_CODE. A model carrying any other code falls to the
                            // generic message, and its msg is not shown.
                            if (userLoginResponse != null
                                    && userLoginResponse.getUserLoginModel() != null
                                    && userLoginResponse.getUserLoginModel().getSuccess() == Constants.SUCCESS_CODE) {

                                Snackbar.make(v, userLoginResponse.getUserLoginModel().getMsg(), Snackbar.LENGTH_LONG).show();

                                startActivity(new Intent(
                                        ResetPasswordActivity.this,
                                        LoginActivity.class));

                                // Finishing removes this screen, so going back from login does not
                                // return to the reset form.
                                finish();
                            } else {
                                Snackbar.make(v, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    private boolean isPasswordValid(View v, String password, String confirmPassword) {
        Log.d(TAG, "isPasswordValid: ");

        // The emptiness check runs first, so the mismatch message only appears for two filled
        // values. For example, "" and "" gives "fill all fields", while "abc" and "abd" gives the
        // mismatch.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Snackbar.make(v, "Please fill all fields!", Snackbar.LENGTH_LONG).show();
            return false;
        }

        // This is an exact, case-sensitive comparison. No length or strength rule applies.
        if (!password.equals(confirmPassword)) {
            Snackbar.make(v, "Password dose not match!", Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
