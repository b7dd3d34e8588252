/*
 * Holds one selectable district, an id and a display name, filled through its setters. A key
 * missing from the source leaves that field null.
 */
package com.drateren.moudle;

/**
 * One district of assets/area.txt: {"DistrictID":…,"DistrictName":…}. DistrictID is the
 * profile's AreaID.
 */
public class District {
	String DistrictID;
	String DistrictName;

	public String getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(String districtID) {
		DistrictID = districtID;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
}
