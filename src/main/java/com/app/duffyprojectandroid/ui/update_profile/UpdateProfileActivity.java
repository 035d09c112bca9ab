/*
 * Lets the user edit name, vehicle model and email, prefilled from the launching intent's extras,
 * and saves them through UpdateProfileViewModel. On a save click the three fields are checked, the
 * user id is taken from the first entry of the login model in SharedPref, a wait dialog is shown
 * and the request's LiveData is observed. Its callback dismisses the dialog. On a success code it
 * shows the server's message and goes back; on anything else it shows a generic error.
 */
package com.app.duffyprojectandroid.ui.update_profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.data.user_profile.UserProfileResponse;
import com.app.duffyprojectandroid.ui.profile.ProfileFragment;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.WaitDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Edits the stored user's name, email and vehicle model and sends them as a profile update.
 */
public class UpdateProfileActivity extends AppCompatActivity {

    /**
     * Comes from ViewModelProviders in onCreate, so it survives configuration changes of this
     * activity.
     */
    private UpdateProfileViewModel mViewModel;

    private EditText et_Name;
    private EditText et_Email;
    private EditText et_VehicleModel;
    private EditText et_Mobile;
    private Button btn_save;
    private WaitDialog waitDialog;

    /**
     * These start as empty strings, so the text boxes stay blank when the activity is opened
     * without extras.
     */
    private String name = "";
    private String email = "";
    private String contact = "";
    private String vehicleModel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        mViewModel = ViewModelProviders.of(this).get(UpdateProfileViewModel.class);

        // getData must run before initGui, because initGui copies these fields into the text
        // boxes.
        getData();
        initGui();
        applyListener();
    }

    private void getData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){

            // The keys are ProfileFragment's constants. If the bundle exists but a key is missing,
            // getString gives null for that field.
            name = bundle.getString(ProfileFragment.NAME);
            email = bundle.getString(ProfileFragment.EMAIL);
            contact = bundle.getString(ProfileFragment.CONTACT_NUMBER);
            vehicleModel = bundle.getString(ProfileFragment.COUNTRY);

        }
    }

    private void initGui() {

        et_Name = findViewById(R.id.et_Name);
        et_Name.setText(name);
        et_Email = findViewById(R.id.et_Email);
        et_Email.setText(email);
        et_VehicleModel = findViewById(R.id.et_Address);
        // The vehicle model box is filled from the COUNTRY extra.
        et_VehicleModel.setText(vehicleModel);
        // The save button has the id btn_sava in the layout.
        btn_save = findViewById(R.id.btn_sava);

        waitDialog = new WaitDialog();
    }

    private void applyListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Email = et_Email.getText().toString();
                String Name = et_Name.getText().toString();
                String VehicleModel = et_VehicleModel.getText().toString();

                // Checked in the order name, vehicle model, email. The first failure shows its Snackbar
                // and stops the save.
                if(isValidName(v,Name)&&
                        isValidVehicleModel(v,VehicleModel) &&
                        isValidEmail(v,Email)){

                    // The id comes from SharedPref, not from the extras. With no stored model,
                    // null data or an empty list, the click does nothing: no dialog and no
                    // message.
                    UserLoginModel userModel = SharedPref.getInstance(UpdateProfileActivity.this).getUserLoginModel();

                    if (userModel != null) {

                        if (userModel.getData() != null) {

                            if (userModel.getData().size() > 0) {

                                if (waitDialog !=null ){

                                    waitDialog.showDialog(UpdateProfileActivity.this,getLayoutInflater());
                                }

                                // Only the first stored entry supplies the user id.
                                String id = userModel.getData().get(0).getId();

                                // City, state and zip code are always sent as empty strings.
                                mViewModel.updateProfileRequest(id,Email,Name,VehicleModel,"","","").observe(UpdateProfileActivity.this, new Observer<UserProfileResponse>() {
                                    @Override
                                    public void onChanged(UserProfileResponse userProfileResponse) {

                                        // The dialog is dismissed first, so it closes on every
                                        // outcome, including a null response.
                                        if (waitDialog != null) {
                                            waitDialog.dismissWaitDialog();
                                        }

                                        // A null response, a null profile object and a non-success
                                        // code all end in the same generic message; the server's
                                        // own text is shown only on success.
                                        if (userProfileResponse != null && userProfileResponse.getUserProfile() != null) {

                                            if (userProfileResponse.getUserProfile().getSuccess() == Constants.SUCCESS_CODE) {

                                                Snackbar.make(v, userProfileResponse.getUserProfile().getMsg(), Snackbar.LENGTH_LONG).show();

                                                // Goes back to the previous screen right after the
                                                // success Snackbar is made.
                                                onBackPressed();

                                            } else {

                                                Snackbar.make(v, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                                            }
                                        } else {

                                            Snackbar.make(v, "Something went wrong!", Snackbar.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * String.matches needs the whole input to fit the pattern, so extra text around an address
     * makes it fail.
     */
    private boolean isValidEmail(View v, String email) {

        if (email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")){
            return true;
        }else{
            Snackbar.make(v,"Please enter a valid email!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean isValidVehicleModel(View v, String VehicleModel) {

        // Two characters are enough here, fewer than the four SignUpActivity requires for the same
        // field.
        if (VehicleModel.length() >= 2){
            return true;
        }else{
            Snackbar.make(v,"Please enter vehicle model!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean isValidName(View v,String Name) {

        // Same four-character minimum and message as the sign-up name check.
        if (Name.length() >= 4){
            return true;
        }else{
            Snackbar.make(v,"Please enter your full name!", BaseTransientBottomBar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Same 11-character minimum as the sign-up mobile check; only the length is looked at.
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
