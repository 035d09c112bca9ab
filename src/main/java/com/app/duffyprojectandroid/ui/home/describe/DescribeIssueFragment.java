/*
 * Collects a free-text description of the issue for the category chosen earlier. The category id
 * arrives in the fragment's arguments and is read once the activity is created. Pressing next
 * checks that the text is not empty and passes both values on to the picture-or-video screen;
 * otherwise a snackbar asks for the detail.
 */
package com.app.duffyprojectandroid.ui.home.describe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.utils.Constants;
import com.google.android.material.snackbar.Snackbar;

public class DescribeIssueFragment extends Fragment {

    private DescribeIssueViewModel mViewModel;
    private View view;
    private Button btn_next;
    private EditText et_describe;
    private Context mContext;
    private String categoryId="";

    public static DescribeIssueFragment newInstance() {
        return new DescribeIssueFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is taken from the container so that initData can check it is set.
        mContext = container.getContext();
        view = inflater.inflate(R.layout.describe_issue_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DescribeIssueViewModel.class);
        // initGui must run before applyListener, which attaches to the button it finds.
        initData();
        initGui();
        applyListener();
    }

    private void initData(){
        if(mContext!=null && isAdded()){
            Bundle bundle=getArguments();
            // Becomes null rather than "" if the arguments lack a category id.
            categoryId=bundle.getString(Constants.CATEGORY_ID);
        }
    }

    private void initGui(){
        btn_next=view.findViewById(R.id.btn_next);
        et_describe=view.findViewById(R.id.et_describe);
    }

    private void applyListener(){
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String issueMessage = et_describe.getText().toString();
                // Only an empty string is rejected; whitespace-only text such as "  " still
                // passes.
                if (!issueMessage.isEmpty()) {
                    Bundle bundle=new Bundle();
                    bundle.putString(Constants.CATEGORY_ID,categoryId);
                    bundle.putString(Constants.ISSUE_MESSAGE,issueMessage);
                    // The keys match those the picture-or-video screen reads in getData.
                    Navigation.findNavController(view).navigate(R.id.action_describe_issue_to_addPictureOrVideoFragment, bundle);
                } else {
                    Snackbar.make(DescribeIssueFragment.this.view, "Please enter issue detail!", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

}
