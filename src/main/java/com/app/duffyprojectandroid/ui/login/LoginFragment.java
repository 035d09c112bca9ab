/*
 * Collects an id and password, checks that both are non-empty, and passes them to LoginViewModel,
 * whose LiveData reply decides the outcome. On success a logged-in flag and the user model are
 * written to SharedPref, then navigation moves to the main activity and the hosting activity
 * finishes. onCreateView keeps the root view, and onActivityCreated must run initGui before
 * applyListener because the listeners use the widgets it looks up. Two text links lead to the
 * forgot-password and sign-up destinations.
 */
package com.app.duffyprojectandroid.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.user_login.UserLoginResponse;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.Snackbar;

public class LoginFragment extends Fragment {

    private EditText et_id, et_password;
    private Button btn_login;
    private TextView tv_register, tv_forgot;

    /**
     * Root view kept from onCreateView; initGui searches it and every Snackbar attaches to it.
     */
    private View view;
    private WaitDialog waitDialog;
    private Context mContext;

    private LoginViewModel mViewModel;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Kept for SharedPref and the wait dialog, which are both used later from click callbacks.
        mContext = getContext();
        initGui();
        applyListener();
    }

    private void initGui() {
        et_id = view.findViewById(R.id.et_id);
        et_password = view.findViewById(R.id.et_password);
        btn_login = view.findViewById(R.id.btn_login);
        tv_forgot = view.findViewById(R.id.tv_forgot);
        tv_register = view.findViewById(R.id.tv_register);

        waitDialog = new WaitDialog();
    }

    private void applyListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = et_id.getText().toString();
                String password = et_password.getText().toString();

                // Either field empty, for example an id typed with a blank password, shows the
                // prompt and sends no request.
                if (id == null || id.isEmpty() || password == null || password.isEmpty()) {
                    Snackbar.make(view, "Please fill all fields. ", Snackbar.LENGTH_LONG).show();
                } else {
                    if (waitDialog != null)
                        waitDialog.showDialog(mContext, getLayoutInflater());

                    // Each valid click calls loginUser again and attaches a new observer bound to
                    // this fragment's lifecycle, so callbacks stop once the fragment is destroyed.
                    mViewModel.loginUser(id, password).observe(LoginFragment.this, new Observer<UserLoginResponse>() {
                        @Override
                        public void onChanged(UserLoginResponse userLoginResponse) {

                            if (waitDialog != null)
                                waitDialog.dismissWaitDialog();

                            // Success needs a response, a model inside it and a success field
                            // equal to Constants.SUCCESS_CODE; any missing piece or any other code
                            // falls to the error branch.
                            if (userLoginResponse != null && userLoginResponse.getUserLoginModel() != null && userLoginResponse.getUserLoginModel().getSuccess() == Constants.SUCCESS_CODE) {

                                // The flag and the model are stored before navigating, so the main
                                // screen finds the user already saved.
                                SharedPref.getInstance(mContext.getApplicationContext()).setIsUserLoggedIn(Constants.LOGGED_IN, true);
                                SharedPref.getInstance(mContext.getApplicationContext()).saveUserModel(userLoginResponse.getUserLoginModel());

                                Navigation.findNavController(v).navigate(R.id.mainActivity);
                                // Finishing the login host removes it from the back stack, so
                                // pressing back on the main screen does not return here.
                                getActivity().finish();
                            } else {

                                if (waitDialog != null)
                                    waitDialog.dismissWaitDialog();

                                Snackbar.make(view, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                            }
                        }
                    });
                }

            }
        });

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.forgetActivity);
                // Unlike sign-up, forgot-password also finishes the login host, so back does not
                // lead to this form again.
                getActivity().finish();
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.signupActivity);
            }
        });
    }

}
