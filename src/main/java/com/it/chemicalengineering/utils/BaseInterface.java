package com.it.chemicalengineering.utils;

/**
 * Marker shared by the base screens and adapters.
 */
public interface BaseInterface {
}
