package com.it.chemicalengineering.utils;

import android.view.View;

/**
 * Click listener that hands the position and tag it was bound with to its callback.
 */
public class OnClickListener implements View.OnClickListener {
    private int position;
    private OnClickCallback onClickCallback;
    private String tag;

    public OnClickListener(int position, OnClickCallback onClickCallback, String tag) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        onClickCallback.onClicked(view, position, tag);
    }

    public interface OnClickCallback {
        void onClicked(View view, int position, String tag);
    }
}
