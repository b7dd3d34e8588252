/*
 * Wheel adapter over a list of District objects. The item count is the list size, and each item is
 * the district name at that index, capped at five characters. The no-argument constructor uses the
 * shared static strDefault list.
 */
package com.drateren.timeselector;

import com.drateren.moudle.District;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class DistrictWheelAdapter implements WheelAdapter {

	/**
	 * One static list is shared by every adapter built with no arguments, so changes to it reach
	 * all of them.
	 */
	public static final ArrayList<District> strDefault = new ArrayList<District>();

	private ArrayList<District> items;
	private String format;

    /**
     * Contructor
     */
    public DistrictWheelAdapter() {
        this(strDefault);
    }

    /**
     * Contructor
     * @param items the items
     */
    public DistrictWheelAdapter(ArrayList<District> items) {
        this(items, null);
    }

    /**
     * Contructor
     * @param items the items
     * @param format the format
     */
    public DistrictWheelAdapter(ArrayList<District> items, String format) {
        this.items = items;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
    	String districtName=items.get(index).getDistrictName();
    	// A seven-character name becomes its first five characters. A name of exactly five is left
    	// unchanged.
    	if(districtName.length()>5)
    		districtName=districtName.substring(0, 5);
    	
        return districtName;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        	return 6;
    }
    
}
