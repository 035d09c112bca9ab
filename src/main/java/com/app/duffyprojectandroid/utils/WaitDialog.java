/*
 * Shows a non-cancelable wait dialog from the wait layout and dismisses it later; each showDialog
 * call replaces the instance's dialog reference.
 */
package com.app.duffyprojectandroid.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.app.duffyprojectandroid.R;

public class WaitDialog {
    protected Dialog dialog;
    private View view;

    public static WaitDialog getInstance() {
        return new WaitDialog();
    }

    public void showDialog(Context context, LayoutInflater inflater) {
        view = inflater.inflate(R.layout.wait_dialog_layout, null);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        // Back press and outside taps cannot close it; only dismissWaitDialog does.
        dialog.setCancelable(false);
        // A transparent window shows only the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void dismissWaitDialog(){
        // This guard lets dismissal run before showDialog or twice without error.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
