/*
 * Shows a thank-you screen whose only action is a button that navigates back to the home
 * destination; the view model it fetches declares no members.
 */
package com.app.duffyprojectandroid.ui.home.thanyou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.app.duffyprojectandroid.R;

public class ThankyouFragment extends Fragment {

    private ThankyouViewModel mViewModel;
    private Button btnHome;

    public static ThankyouFragment newInstance() {
        return new ThankyouFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thankyou_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same instance comes back across configuration changes
        // while the fragment is alive.
        mViewModel = ViewModelProviders.of(this).get(ThankyouViewModel.class);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up here because the inflated view exists only after onCreateView has returned it.
        btnHome = view.findViewById(R.id.btn_home);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nav controller is found from the clicked view, which must sit inside a
                // NavHost for the lookup to succeed.
                Navigation.findNavController(view).navigate(R.id.nav_home);
            }
        });
    }
}
