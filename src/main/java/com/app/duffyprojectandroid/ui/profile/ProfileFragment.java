/*
 * Shows the signed-in user's profile: on each resume it reads the saved login model from
 * SharedPref, takes the first entry's id and asks ProfileViewModel for that user's profile. The
 * first returned profile entry fills the four text views and a Bundle, which the edit icon passes
 * to the update-profile destination. Logout sets the logged-in flag to false, navigates to the
 * login activity and finishes the host. onCreateView must run before onResume because it sets the
 * context, view model and widgets that onResume uses.
 */
package com.app.duffyprojectandroid.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.user_login.UserLoginDatum;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.data.user_profile.UserProfileDatum;
import com.app.duffyprojectandroid.data.user_profile.UserProfileResponse;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.Snackbar;

public class ProfileFragment extends Fragment {

    /**
     * Bundle keys read by the update-profile screen; COUNTRY carries the vehicle model value.
     */
    public static final String NAME = "NAME";
    public static final String EMAIL = "EMAIL";
    public static final String COUNTRY = "COUNTRY";
    public static final String CONTACT_NUMBER = "CONTACT_NUMBER";

    private ProfileViewModel profileViewModel;
    private TextView tv_name, tv_email, tv_contact_number, tv_country;
    private Button btn_logout;
    private ImageView iv_edit;

    private WaitDialog waitDialog;
    private Context mContext;
    private View root;
    /**
     * Null until a profile has loaded, and rebuilt on each successful load.
     */
    private Bundle profileBundle;

    private String name = "", email = "", contact_number = "", vehicle_model = "";
    private UserProfileDatum userProfileDatum;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Taken from the container and reused in onResume for SharedPref and the wait dialog.
        mContext = container.getContext();

        profileViewModel =
                ViewModelProviders.of(this).get(ProfileViewModel.class);

        root = inflater.inflate(R.layout.fragment_profile, container, false);

        tv_name = root.findViewById(R.id.tv_name);
        tv_email = root.findViewById(R.id.tv_email);
        tv_contact_number = root.findViewById(R.id.tv_contact_number);
        tv_country = root.findViewById(R.id.tv_country);
        btn_logout = root.findViewById(R.id.btn_logout);
        iv_edit = root.findViewById(R.id.iv_edit);

        waitDialog = new WaitDialog();

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first successful load there is nothing to pass, so the tap is
                // ignored.
                if (profileBundle != null)
                    Navigation.findNavController(view)
                            .navigate(R.id.updateProfileActivity, profileBundle);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the logged-in flag is set to false here; the host is then finished so back
                // does not return to the profile.
                SharedPref.getInstance(mContext.getApplicationContext()).setIsUserLoggedIn(Constants.LOGGED_IN, false);
                Navigation.findNavController(view).navigate(R.id.loginActivity);
                getActivity().finish();
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserLoginModel userLoginModel = SharedPref.getInstance(mContext.getApplicationContext()).getUserLoginModel();


        // The id comes from the first login entry, and the profile request runs only when that
        // entry is present.
        if (userLoginModel != null && userLoginModel.getData() != null && userLoginModel.getData().get(0) != null) {

            UserLoginDatum userLoginDatum = userLoginModel.getData().get(0);

            // The stored id is a string that must parse as an integer; a value such as "42" gives
            // 42, and only ids of zero or more go on to the request.
            int userId = Integer.parseInt(userLoginDatum.getId());

            if (userId >= 0) {

                if (waitDialog != null)
                    waitDialog.showDialog(mContext, getLayoutInflater());

                // Runs on every resume, so coming back from the edit screen fetches the profile
                // again and attaches another observer tied to this fragment's lifecycle.
                profileViewModel.getUserProfile(userId).observe(this, new Observer<UserProfileResponse>() {
                    @Override
                    public void onChanged(UserProfileResponse userProfileResponse) {

                        if (waitDialog != null)
                            waitDialog.dismissWaitDialog();

                        // A null response, a missing profile or an empty data list shows the error
                        // Snackbar and leaves the previous texts and bundle unchanged.
                        if (userProfileResponse != null && userProfileResponse.getUserProfile() != null && userProfileResponse.getUserProfile().getData() != null
                                && !userProfileResponse.getUserProfile().getData().isEmpty()) {

                            userProfileDatum = userProfileResponse.getUserProfile().getData().get(0);

                            if (userProfileDatum != null) {
                                name = userProfileDatum.getFname();
                                email = userProfileDatum.getEmail();
                                contact_number = userProfileDatum.getMobile();
                                vehicle_model = userProfileDatum.getVehicle_model();

                                tv_name.setText(name);
                                tv_email.setText(email);
                                tv_contact_number.setText(contact_number);
                                tv_country.setText(vehicle_model);

                                // A fresh Bundle per load means the edit screen receives the
                                // values currently shown.
                                profileBundle = new Bundle();
                                profileBundle.putString(NAME, name);
                                profileBundle.putString(EMAIL, email);
                                profileBundle.putString(CONTACT_NUMBER, contact_number);
                                profileBundle.putString(COUNTRY, vehicle_model);
                            }
                        } else
                            Snackbar.make(root, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
