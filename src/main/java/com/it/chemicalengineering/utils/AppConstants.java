package com.it.chemicalengineering.utils;

/**
 * Marker for the classes that show the more-apps suggestions.
 */
public interface AppConstants {
}
