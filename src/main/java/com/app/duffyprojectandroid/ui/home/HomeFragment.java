/*
 * Builds the home screen. It reads the logged-in user from SharedPref, asks HomeViewModel for that
 * user's service categories, and shows them in a three-column grid. Tapping an item navigates to
 * the describe-issue screen with the chosen category id. The request starts only when a stored
 * user has a first data entry whose id parses to a non-negative integer; otherwise the grid stays
 * empty and no dialog appears. A wait dialog is shown before the request and dismissed once a
 * response brings categories or a throwable. All of this happens in onCreateView.
 */
package com.app.duffyprojectandroid.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.adapters.ServicesCategoriesAdapter;
import com.app.duffyprojectandroid.data.user_login.UserLoginModel;
import com.app.duffyprojectandroid.utils.Constants;
import com.app.duffyprojectandroid.utils.SharedPref;
import com.app.duffyprojectandroid.utils.SpacesItemDecoration;
import com.app.duffyprojectandroid.utils.WaitDialog;

public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    private HomeViewModel homeViewModel;
    private Context mContext;
    private ServicesCategoriesAdapter servicesCategoriesAdapter;
    private RecyclerView rvServiceCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // This context feeds the wait dialog, SharedPref, the grid layout manager and the adapter.
        mContext = container.getContext();
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        rvServiceCategories = root.findViewById(R.id.rvServiceCategories);
        WaitDialog waitDialog = new WaitDialog();
        // SharedPref is given the application context, not the activity's.
        SharedPref sharedPref = SharedPref.getInstance(mContext.getApplicationContext());
        UserLoginModel userLoginModel = sharedPref.getUserLoginModel();
        if (userLoginModel != null
                && userLoginModel.getData() != null
                && userLoginModel.getData().get(0) != null) {
            // The stored id is a string and is parsed here, so "42" becomes 42 and is sent to the
            // view model.
            int id = Integer.parseInt(userLoginModel.getData().get(0).getId());
            // Only non-negative ids trigger the request and the wait dialog.
            if (id >= 0) {
                waitDialog.showDialog(mContext, getLayoutInflater());
                homeViewModel.getServiceCategory(id)
                        .observe(this, response -> {
                            // Categories take precedence. The throwable is only examined when no
                            // category data came back.
                            if (response.getServiceCategory() != null) {
                                waitDialog.dismissWaitDialog();
                                // Three items per row. The value 10 is passed to
                                // SpacesItemDecoration for the gaps.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

                                rvServiceCategories.setItemAnimator(new DefaultItemAnimator());
                                rvServiceCategories.addItemDecoration(new SpacesItemDecoration(10));
                                rvServiceCategories.setLayoutManager(gridLayoutManager);

                                // The adapter is built from the first element of the response's
                                // data list.
                                servicesCategoriesAdapter = new ServicesCategoriesAdapter(response.getServiceCategory().getData().get(0), mContext);
                                rvServiceCategories.setAdapter(servicesCategoriesAdapter);
                                // A tap puts the tapped item's id under Constants.CATEGORY_ID and
                                // navigates through the nav controller found from the tapped view.
                                servicesCategoriesAdapter.setOnItemClickListener((view, datum) -> {
                                    Log.d(TAG, "onItemClick: ");
                                    Bundle bundle = new Bundle();
                                    bundle.putString(Constants.CATEGORY_ID, datum.getId());
                                    Navigation.findNavController(view).navigate(R.id.action_homeFragment_to_describeIssueFragment, bundle);

                                });
                            } else if (response.getThrowable() != null) {
                                waitDialog.dismissWaitDialog();
                                // The throwable's message is shown in a long Toast.
                                Toast.makeText(getContext(), "Got Error : " + response.getThrowable().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }
        return root;
    }
}
