/*
 * Wheel adapter over a list of City objects. The item count is the list size, and each item is the
 * city name at that index, shortened when long. The no-argument constructor uses the shared static
 * strDefault list.
 */
package com.drateren.timeselector;

import com.drateren.moudle.City;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class CityWheelAdapter implements WheelAdapter {

	/**
	 * One static list is shared by every adapter built with no arguments, so adding cities to it
	 * changes all of them.
	 */
	public static final ArrayList<City> strDefault = new ArrayList<City>();

	private ArrayList<City> items;
	private String format;

    /**
     * Contructor
     */
    public CityWheelAdapter() {
        this(strDefault);
    }
    
    /**
     * Contructor
     * @param items the items
     */
    public CityWheelAdapter(ArrayList<City> items) {
        this(items, null);
    }

    /**
     * Contructor
     * @param items the items
     * @param format the format
     */
    public CityWheelAdapter(ArrayList<City> items, String format) {
        this.items = items;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
    	
    	String cityName=items.get(index).getCityName();
    	// Names longer than four characters are cut to their first three. A five-character name
    	// shows three characters, while a four-character name is shown whole.
    	if(cityName.length()>4)
    		cityName=cityName.substring(0, 3);
    	
        return cityName;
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
