package com.it.chemicalengineering;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Hands over from the splash to CategoryFragment as the single back-stack entry. The transaction
 * is made in onCreate, so it runs once: when MainActivity pops the back stack this fragment comes
 * back without opening CategoryFragment again.
 */
public class HomeSuggestion extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new CategoryFragment())
                .addToBackStack("CategoryFragment")
                .commitAllowingStateLoss();
    }
}
