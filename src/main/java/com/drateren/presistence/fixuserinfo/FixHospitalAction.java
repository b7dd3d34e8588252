/*
 * Builds the request that updates a user's hospital: the constructor stores the user ID, login
 * token and hospital ID, and constructRequest sends them with the device constants as JSON.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixHospitalAction extends AbsAction {
	String UserID;
	String LoginToken;
	String HospitalID;
	public FixHospitalAction(String UserID,String LoginToken,String HospitalID){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.HospitalID =HospitalID;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		param.put("HospitalID", HospitalID);

		requestData = constructJson(param);
		// Appends to the inherited url, so calling this twice on one instance would double the
		// path.
		url = url + "/user/updateHospital";
	}
}
