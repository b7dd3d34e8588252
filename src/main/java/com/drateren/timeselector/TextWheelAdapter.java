/*
 * Wheel adapter over a plain string array. The count is the array length, and each item is the
 * element at that index, shown untrimmed. The no-argument constructor uses a shared empty array,
 * giving a wheel with zero items.
 */
package com.drateren.timeselector;

public class TextWheelAdapter implements WheelAdapter {
	public static final String[] strDefault = new String[] {};

	private String[] items;
	private String format;

    /**
     * Contructor
     */
    public TextWheelAdapter() {
        this(strDefault);
    }

    /**
     * Contructor
     * @param items the items
     */
    public TextWheelAdapter(String[] items) {
        this(items, null);
    }

    /**
     * Contructor
     * @param items the items
     * @param format the format
     */
    public TextWheelAdapter(String[] items, String format) {
        this.items = items;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
        return items[index];
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        		// Fixed at 6 whatever the strings' actual lengths.
        		return 6;
    }
}
