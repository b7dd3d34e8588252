/*
 * Holds one city of the area list: an id, a display name and its districts. It has no logic;
 * fastjson fills it through the setters, and any key missing from the source leaves its field
 * null.
 */
package com.drateren.moudle;

import java.util.ArrayList;

/**
 * One city of assets/area.txt: {"CityID":…,"CityName":…,"DistrictList":[…]}. CityID is the
 * profile's AreaID when the city has no districts.
 */
public class City {
	String CityID;
	String CityName;
	ArrayList<District> DistrictList;

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public ArrayList<District> getDistrictList() {
		return DistrictList;
	}

	public void setDistrictList(ArrayList<District> districtList) {
		DistrictList = districtList;
	}
}
