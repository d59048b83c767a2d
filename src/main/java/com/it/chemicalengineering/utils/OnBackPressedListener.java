package com.it.chemicalengineering.utils;

/**
 * Takes over MainActivity's back handling while it is registered.
 */
public interface OnBackPressedListener {
    void onBackPressed();
}
