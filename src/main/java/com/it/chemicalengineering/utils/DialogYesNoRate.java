package com.it.chemicalengineering.utils;

/**
 * Declared as a MainActivity field; nothing is called on it.
 */
public class DialogYesNoRate {
}
