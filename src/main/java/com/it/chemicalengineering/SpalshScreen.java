/*
 * Shows a full-screen splash layout while a background thread prepares the database through
 * DataBaseHelper.createDataBase, waits three seconds and then calls replaceFragmentWithoutBack to
 * put HomeSuggestion into R.id.container. The navigation sits in a finally block, so it runs
 * whether the setup succeeds or throws.
 */
package com.it.chemicalengineering;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.it.chemicalengineering.dao.DataBaseHelper;
import com.it.chemicalengineering.utils.AppSession;

public class SpalshScreen extends BaseFragment {
    private AppSession appSession;
    private View rootView;
    MainActivity mainActivity;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.splash_screen, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in a field because the worker thread below reads it when building the
        // DataBaseHelper.
        context = getActivity();
        appSession = new AppSession(context);
        mainActivity = (MainActivity) getActivity();
        mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Database setup and the 3000 ms pause run here rather than on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        DataBaseHelper myDbHelper = new DataBaseHelper(
                                context);
                        myDbHelper.createDataBase();
                        // Runs only after createDataBase returns; if setup throws, the pause is
                        // skipped and the home screen follows at once.
                        sleep(3000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } finally {
                    replaceFragmentWithoutBack(R.id.container, new HomeSuggestion(), "HomeSuggestion");

                }
            }
        };
        thread.start();
    }


}
