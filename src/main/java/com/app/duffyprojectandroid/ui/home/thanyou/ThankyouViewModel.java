/*
 * Empty view model behind the thank-you screen; it holds no state.
 */
package com.app.duffyprojectandroid.ui.home.thanyou;

import androidx.lifecycle.ViewModel;

public class ThankyouViewModel extends ViewModel {
}
