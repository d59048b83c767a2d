package com.it.chemicalengineering.dto;

/**
 * An answer option; PracticeTest keeps a list of them.
 */
public class Option {
}
