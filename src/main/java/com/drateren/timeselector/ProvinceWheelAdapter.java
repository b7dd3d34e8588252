package com.drateren.timeselector;

import com.drateren.moudle.Province;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class ProvinceWheelAdapter implements WheelAdapter {

	/**
	 * One shared empty list, used by every adapter made with the no-argument constructor.
	 */
	public static final ArrayList<Province> strDefault = new ArrayList<Province>();

	private ArrayList<Province> items;
	private String format;

    /**
     * Contructor
     */
    public ProvinceWheelAdapter() {
        this(strDefault);
    }

    /**
     * Contructor
     * @param items the items
     */
    public ProvinceWheelAdapter(ArrayList<Province> items) {
        this(items, null);
    }

    /**
     * Contructor
     * @param items the items
     * @param format the format
     */
    public ProvinceWheelAdapter(ArrayList<Province> items, String format) {
        this.items = items;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // Province names are shown whole, unlike city and district names, which are shortened.
        return items.get(index).getProvinceName();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        		// Fixed at 6 whatever the item text, as in the city, district and text adapters.
        		return 6;
    }
    
}
