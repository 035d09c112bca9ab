/*
 * Checks a typed mobile number, asks the view model for forgot_password and, when the reply
 * arrives, either opens code entry or shows the server's message. A wait dialog stays up from the
 * click until the returned LiveData delivers a value. That value may be null or may lack a parsed
 * ForgotUser, and both cases get a generic message.
 */
package com.app.duffyprojectandroid.ui.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.ui.forgetpassword.otp.EnterOTPActivity;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.Snackbar;

/**
 * Sends the mobile number for a one-time code and, for a known member, opens EnterOTPActivity
 * with that number.
 */
public class ForgetPasswordActivity extends AppCompatActivity {
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    /**
     * Extra key under which the number reaches EnterOTPActivity; the tests read the same literal
     * string.
     */
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    private ForgetPasswordViewModel mViewModel;
    private EditText et_mobile;
    private Button btn_next;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes.
        mViewModel = ViewModelProviders.of(this).get(ForgetPasswordViewModel.class);
        initGui();
        applyListener();
    }

    private void initGui() {
        Log.d(TAG, "initGui: ");
        et_mobile = findViewById(R.id.et_mobile);
        btn_next = findViewById(R.id.btn_next);
        waitDialog = new WaitDialog();
    }

    private void applyListener() {
        Log.d(TAG, "applyListener: ");
        // Each click that passes the check starts its own request and adds its own observer.
        btn_next.setOnClickListener(v -> {
            String mobile = et_mobile.getText().toString();
            if (isMobileValid(v, mobile)) {
                if (waitDialog != null) {
                    waitDialog.showDialog(this, getLayoutInflater());
                }
                mViewModel.forgotUser(mobile)
                        .observe(this, forgotUserResponse -> {
                            if (waitDialog != null) {
                                waitDialog.dismissWaitDialog();
                            }

                            // A null reply, or one with no parsed ForgotUser, gets the generic
                            // text instead of the server's msg.
                            if (forgotUserResponse != null && forgotUserResponse.getForgotUser() != null) {
                                // Only the success code opens the code screen; any other value
                                // shows msg, such as the not-registered text the tests expect for
                                // an unknown number.
                                if (forgotUserResponse.getForgotUser().getSuccess() == Constants.SUCCESS_CODE) {
                                    // This activity is not finished, so it stays beneath the code
                                    // screen.
                                    startActivity(new Intent(ForgetPasswordActivity.this, EnterOTPActivity.class).putExtra(MOBILE_NUMBER, mobile));
                                } else {
                                    Snackbar.make(v, forgotUserResponse.getForgotUser().getMsg(), Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                Snackbar.make(v, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    private boolean isMobileValid(View view, String mobile) {
        Log.d(TAG, "isMobileValid: ");
        // Only the length is checked, and any characters count: "0171" (4) fails, while
        // "01712345678" (11) passes.
        if (mobile.length() < 11) {
            Snackbar.make(view, "Please enter a valid mobile number!", Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
