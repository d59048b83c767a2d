package com.it.chemicalengineering.utils;

/**
 * Answers of a DialogYesNo.
 */
public interface OnDialogConfirmListener {
    void onYes();

    void onNo();
}
