package com.drateren.timeselector;

/**
 * Year/month/day wheel picker; the same picker as RegisterYMDSelecter.
 */
public class YMDDatePickerSelecter extends RegisterYMDSelecter {
}
