/*
 * Hosts fragments in R.id.container, starting with the splash fragment, and decides what Back
 * does. A registered OnBackPressedListener takes over Back entirely. Otherwise, Back pops the
 * stack when it holds two or more entries. With exactly one entry that is not the suggestion
 * screen, it swaps in HomeSuggestionExit when online or shows ExitDialoge when offline.
 */
package com.it.chemicalengineering;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.it.chemicalengineering.utils.DialogYesNoRate;
import com.it.chemicalengineering.utils.OnBackPressedListener;
import com.it.chemicalengineering.utils.Utilities;

public class MainActivity extends AppCompatActivity {

    Context context;
    Utilities utilities;
    DialogYesNoRate dialogYesNo;
    private OnBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = getApplicationContext();
        utilities = Utilities.getInstance(context);
        replaceFragment(R.id.container, new SpalshScreen(), "SpalshScreen");
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved. The change may then be lost when the activity is restored.
     */
    public void replaceFragment(int container, Fragment fragment, String title) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(container, fragment, title)
                .commitAllowingStateLoss();
    }

    /**
     * The tag is used both as the fragment tag and as the back-stack entry name, and
     * onBackPressNew compares that name.
     */
    public void replaceFragmentWithBackStack(int containerId, Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * The listener stays in effect until it is replaced, and passing null returns Back to the
     * back-stack logic.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        onBackPressNew();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onBackPressNew() {
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        } else {
            int count;
            FragmentManager manager = getSupportFragmentManager();
            String title = manager.findFragmentById(R.id.container).getTag();
            count = manager.getBackStackEntryCount();
            if (manager.getBackStackEntryCount() > 0) {
                if (manager.getBackStackEntryCount() == 1) {
                    //Check whether time for suggestion

                    int index = getSupportFragmentManager().getBackStackEntryCount();
                    // The stack holds exactly one entry here, so index - 1 is 0 and this reads
                    // that entry's name.
                    String tag = getSupportFragmentManager().getBackStackEntryAt(index - 1).getName();
                    String homeTag = "HomeSuggestionExit";

                    // When the only entry is already the suggestion screen, Back does nothing in
                    // this branch.
                    if (index == 1 && !tag.equals(homeTag)) {
                        if (isNetworkAvailable()) {
                            // The single entry is popped and the exit screen is pushed, so the
                            // stack again holds one entry, now named "HomeSuggestionExit".
                            manager.popBackStack();
                            replaceFragmentWithBackStack(R.id.container, new HomeSuggestionExit(), "HomeSuggestionExit");
                        } else {
                            showDialoge();
                        }
                    }
                } else {
                    manager.popBackStack();
                }

            } else {
                super.onBackPressed();
            }
        }
    }

    private void showDialoge() {
        ExitDialoge alert = new ExitDialoge(this);
        alert.show();
    }

    /**
     * Uses the application context, so it works whatever fragment is showing.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


}
