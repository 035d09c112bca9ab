/*
 * Runs the OTP step of password recovery: it takes the mobile number handed over by the previous
 * screen, accepts a four-character code, and asks the view model to compare the two. When the
 * response carries a user id, it opens the reset-password screen with that id. onCreate runs
 * initData, then initGui, then applyListener. The click handler shows a wait dialog before the
 * request and dismisses it when the returned LiveData emits. Failures show a Snackbar with the
 * server's message when the model exists but holds no usable id, and a generic text when the
 * response or model is null.
 */
package com.app.duffyprojectandroid.ui.forgetpassword.otp;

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
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.ui.forgetpassword.ForgetPasswordActivity;
import com.app.duffyprojectandroid.ui.forgetpassword.resetpassword.ResetPasswordActivity;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.Snackbar;

public class EnterOTPActivity extends AppCompatActivity {
    private static final String TAG = EnterOTPActivity.class.getSimpleName();
    /**
     * Extra key under which the user id is handed to ResetPasswordActivity, whose own USER_ID
     * constant holds the same text it reads back.
     */
    public static final String USER_ID = "USER_ID";
    /**
     * Starts empty, and initData replaces it with the number the previous screen sent. It is read
     * at click time, not at setup.
     */
    private String mobile = "";
    private EnterOTPViewModel mViewModel;
    private EditText et_otp;
    private Button btn_next;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);
        // ViewModelProviders keeps the same EnterOTPViewModel for this activity across
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(EnterOTPViewModel.class);
        initData();
        initGui();
        // Must come after initGui, because the listener is installed on btn_next, which initGui
        // looks up.
        applyListener();
    }

    private void initData() {
        Log.d(TAG, "initData: ");
        Bundle bundle = getIntent().getExtras();
        // Reads the number stored under the key the previous screen used,
        // ForgetPasswordActivity.MOBILE_NUMBER.
        mobile = bundle.getString(ForgetPasswordActivity.MOBILE_NUMBER);
    }

    private void initGui() {
        Log.d(TAG, "initGui: ");
        et_otp = findViewById(R.id.et_otp);
        btn_next = findViewById(R.id.btn_next);
        waitDialog = new WaitDialog();
    }

    private void applyListener() {
        Log.d(TAG, "applyListener: ");
        btn_next.setOnClickListener(v -> {
            String otp = et_otp.getText().toString();
            Log.d(TAG, "btn_next.onClick: mobile = " + mobile);
            // isValidOTP shows its own Snackbar on failure, so an invalid code simply ends the
            // click here.
            if (isValidOTP(v, otp)) {
                if (waitDialog != null) {
                    waitDialog.showDialog(this, getLayoutInflater());
                }
                // Each valid click sends a new compare request and adds an observer bound to this
                // activity's lifecycle.
                mViewModel.compareOTP(mobile, otp)
                        .observe(this, userLoginResponse -> {
                            if (waitDialog != null) {
                                waitDialog.dismissWaitDialog();
                            }

                            if (userLoginResponse != null
                                    && userLoginResponse.getUserLoginModel() != null) {

                                UserLoginModel userLoginModel = userLoginResponse.getUserLoginModel();

                                // Only the first entry of data is used. A null or empty list, a
                                // null first entry or an empty id all count as a rejected code.
                                if (userLoginModel.getData() != null
                                        && userLoginModel.getData().size() > 0
                                        && userLoginModel.getData().get(0) != null
                                        && !TextUtils.isEmpty(userLoginModel.getData().get(0).getId())) {

                                    String userId = userLoginModel.getData().get(0).getId();

                                    startActivity(new Intent(EnterOTPActivity.this, ResetPasswordActivity.class).putExtra(USER_ID, userId));
                                } else {
                                    // The model is present but carries no id, so the server's own
                                    // message is shown.
                                    Snackbar.make(v, userLoginModel.getMsg(), Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                Snackbar.make(v, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    private boolean isValidOTP(View view, String otp) {
        Log.d(TAG, "isValidOTP: ");
        // Only the length is checked, so "1234" and "ab12" pass while "123" and "12345" fail.
        // Digits are not enforced.
        if (TextUtils.isEmpty(otp) || otp.length() != 4) {
            Snackbar.make(view, "Please enter a valid otp number!", Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
