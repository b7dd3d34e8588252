/*
 * Builds a request for the child institutions of the given parent institution. It sends the device
 * and application IDs and a fixed InstitutionTypeList of "6", posted to
 * getInstitutionByParentInstitution.
 */
package com.drateren.presistence.department;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class GetDepartmentAction extends AbsAction{

	String ParentInstitutionID;
	
	public GetDepartmentAction(String ParentInstitutionID){
		this.ParentInstitutionID=ParentInstitutionID;
	}
	
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", IConstants.DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);
		requestparam.put("ParentInstitutionID", ParentInstitutionID);
		// This value is fixed, so the caller cannot ask for other institution types.
		requestparam.put("InstitutionTypeList", "6");



		requestData = constructJson(requestparam);
		url = url + "/institution/getInstitutionByParentInstitution";
	}


}
