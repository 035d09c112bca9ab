/*
 * Tests the profile tab of MainActivity and the edit form it opens, with a member signed up and
 * logged in before each test. The fields fill in later than the tab is shown, so shown waits until
 * the name view has text before reading all four views. The tests rely on a pause and resume of
 * the controller to make the tab load the profile again, which is how saved edits and a swapped
 * login become visible.
 */
package com.app.duffyprojectandroid;

import static com.app.duffyprojectandroid.TestSupport.await;
import static com.app.duffyprojectandroid.TestSupport.awaitSnackbar;
import static com.app.duffyprojectandroid.TestSupport.awaitStarted;
import static com.app.duffyprojectandroid.TestSupport.click;
import static com.app.duffyprojectandroid.TestSupport.logInAs;
import static com.app.duffyprojectandroid.TestSupport.signUpAndLogIn;
import static com.app.duffyprojectandroid.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.duffyprojectandroid.ui.MainActivity;
import com.app.duffyprojectandroid.ui.update_profile.UpdateProfileActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        signUpAndLogIn();
        // The controller is kept so that tests can pause and resume MainActivity later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_profile);
    }

    private List<String> shown() throws InterruptedException {
        await(() -> {
            TextView name = main.findViewById(R.id.tv_name);
            return name != null && name.length() > 0;
        });
        // The order is name, email, contact number, then tv_country, which shows the vehicle
        // model.
        return Arrays.asList(text(main, R.id.tv_name), text(main, R.id.tv_email), text(main, R.id.tv_contact_number), text(main, R.id.tv_country));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the profile first, then follows the edit icon and builds the form from the intent
     * it started, so the form gets whatever extras the tab passes.
     */
    private UpdateProfileActivity edit() throws InterruptedException {
        shown();
        click(main, R.id.iv_edit);
        Intent intent = awaitStarted(main);
        return Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
    }

    private static UpdateProfileActivity save(UpdateProfileActivity update, String name, String email, String model) {
        type(update, R.id.et_Name, name);
        type(update, R.id.et_Email, email);
        type(update, R.id.et_Address, model);
        click(update, R.id.btn_sava);
        return update;
    }

    @Test
    public void profileShowsTheStoredMember() throws Exception {
        List<String> fields = shown();
        // The signed-up member has no email yet, hence the empty second field.
        assertEquals(Arrays.asList("Jane Doe", "", "Corolla"), Arrays.asList(fields.get(0), fields.get(1), fields.get(3)));
        assertTrue(fields.get(2).matches("0171\\d{7}"));
    }

    @Test
    public void aMemberWithNoProfileRecordGetsTheError() throws Exception {
        shown();
        // Swaps the stored login to id 999999, which has no profile record, then reloads the tab.
        logInAs("999999");
        controller.pause().resume();
        assertEquals("Something went wrong!", awaitSnackbar(main));
    }

    @Test
    public void editOpensTheFilledFormAndSavedValuesShowOnResume() throws Exception {
        String mobile = shown().get(2);
        UpdateProfileActivity update = edit();
        assertEquals(Arrays.asList("Jane Doe", "", "Corolla"), Arrays.asList(text(update, R.id.et_Name), text(update, R.id.et_Email), text(update, R.id.et_Address)));

        save(update, "John Smith", "john.smith@mail.example", "Civic");
        assertEquals("Profile updated successfully", awaitSnackbar(update));
        // A successful save finishes the form.
        assertTrue(update.isFinishing());

        controller.pause().resume();
        // Waits for the reload to show the new name, then compares all four fields; the mobile
        // number is unchanged.
        await(() -> text(main, R.id.tv_name).equals("John Smith"));
        assertEquals(Arrays.asList("John Smith", "john.smith@mail.example", mobile, "Civic"), shown());
    }

    @Test
    public void theFormChecksNameVehicleModelAndEmail() throws Exception {
        UpdateProfileActivity update = edit();
        // Each save breaks one more rule after fixing the last: three-letter "Jon" fails the name
        // check, one-letter "C" the model check and "jon@mail" the email check; the form stays
        // open throughout.
        assertEquals("Please enter your full name!", awaitSnackbar(save(update, "Jon", "jon@mail.example", "Civic")));
        assertEquals("Please enter vehicle model!", awaitSnackbar(save(update, "John Smith", "jon@mail.example", "C")));
        assertEquals("Please enter a valid email!", awaitSnackbar(save(update, "John Smith", "jon@mail", "Civic")));
        assertFalse(update.isFinishing());
    }
}
