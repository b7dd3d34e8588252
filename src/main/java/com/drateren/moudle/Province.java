/*
 * Top of the area tree: a province name and its cities, each City holding its districts in turn.
 * It is a plain bean with no logic.
 */
package com.drateren.moudle;

import java.util.ArrayList;

/**
 * One province of assets/area.txt: {"ProvinceName":…,"CityList":[…]}, bound by fastjson.
 */
public class Province {
	String ProvinceName;
	ArrayList<City> CityList;

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public ArrayList<City> getCityList() {
		return CityList;
	}

	public void setCityList(ArrayList<City> cityList) {
		CityList = cityList;
	}
}
