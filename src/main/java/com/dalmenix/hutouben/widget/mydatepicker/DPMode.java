package com.dalmenix.hutouben.widget.mydatepicker;

/**
 * How a tap on a date of the DatePicker is kept.
 */
public enum DPMode {
    /** A tap picks no date: the cursor shows on the date only while it is pressed. */
    NONE
}
