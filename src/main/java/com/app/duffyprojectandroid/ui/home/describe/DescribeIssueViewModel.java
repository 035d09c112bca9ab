/*
 * Provides the ViewModel for the issue-description screen, which builds its own AppRepository when
 * constructed and exposes no methods.
 */
package com.app.duffyprojectandroid.ui.home.describe;

import androidx.lifecycle.ViewModel;

import com.app.duffyprojectandroid.repos.AppRepository;

public class DescribeIssueViewModel extends ViewModel {

    private static final String TAG = DescribeIssueViewModel.class.getSimpleName();
    private AppRepository appRepository;

    public DescribeIssueViewModel() {
        appRepository=new AppRepository();
    }
}
