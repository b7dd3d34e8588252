/*
 * Builds the request for the user's sub-account list, sending only UserID and LoginToken plus the
 * shared device and application IDs.
 */
package com.drateren.presistence.share;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetSubAccountListAction extends AbsAction {

	String UserID;
	String LoginToken;
	public GetSubAccountListAction(String userId, String logintoken) {
		this.UserID = userId;
		this.LoginToken = logintoken;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		requestData = constructJson(map);
		// Appended to the inherited url; build the request once per instance.
		url = url + "/subUser/getSubAccountList";
	}

}
