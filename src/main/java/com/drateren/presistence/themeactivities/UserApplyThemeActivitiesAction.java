/*
 * Builds the request that signs the user up for an activity, with the same keys as the detail
 * request: the caller-supplied DeviceID, the application ID from IConstants, and the user, token
 * and activity IDs. The map becomes JSON in requestData, and the sign-up path is appended to url.
 */
package com.drateren.presistence.themeactivities;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class UserApplyThemeActivitiesAction extends AbsAction {

	String DeviceID;
	String UserID;
	String LoginToken;
	String ActivityID;

	public UserApplyThemeActivitiesAction(String DeviceID, String UserID,
			String LoginToken, String ActivityID) {
		this.DeviceID = DeviceID;
		this.UserID = UserID;
		this.LoginToken = LoginToken;
		this.ActivityID = ActivityID;

	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("ActivityID", ActivityID);

		requestData = constructJson(map);
		url += "/osmsActivity/userApplyActivity";
	}

}
