/*
 * Builds the request that sends a code for resetting a login ID, carrying only the caller's login
 * ID plus the shared device and application IDs.
 */
package com.drateren.presistence.resetloginid;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class IdentifyLoginIDAction extends AbsAction{

	String LoginID;
	
	public IdentifyLoginIDAction(String LoginID) {
		this.LoginID = LoginID;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("LoginID", LoginID);
		requestData = constructJson(map);
		// Appended to the inherited url on each call.
		url = url + "/user/sendResetLoginIDCAPTCHA";
	}

}
