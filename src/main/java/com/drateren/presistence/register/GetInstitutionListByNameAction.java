/*
 * Builds a paged search for institutions by name, sending the name, page index and page size with
 * the shared device and application IDs as requestData.
 */
package com.drateren.presistence.register;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class GetInstitutionListByNameAction extends AbsAction{
	String InstitutionName;
	String PageIndex;
	String PageSize;
	public GetInstitutionListByNameAction(String InstitutionName, String PageIndex, String PageSize) {
		this.InstitutionName =  InstitutionName;
		this.PageIndex = PageIndex;
		this.PageSize = PageSize;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("InstitutionName", InstitutionName);
		// The paging values stay strings and are passed through unchecked.
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		requestData = constructJson(map);
		// Appended to the inherited url; call once per instance.
		url = url + "/system/getInstitutionListByName";
	}

}
