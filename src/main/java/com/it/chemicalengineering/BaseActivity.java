/*
 * A FragmentActivity base that also serves as the click listener for its views. dialogOK only
 * closes the held dialog when one exists and is currently on screen, and onCreate just defers to
 * the platform.
 */
package com.it.chemicalengineering;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.it.chemicalengineering.utils.BaseInterface;

public class BaseActivity extends FragmentActivity implements BaseInterface, View.OnClickListener {

    Dialog dialogOK = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void dialogOK(Context context, String message) {

        if (dialogOK != null && dialogOK.isShowing()) {
            dialogOK.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
