/*
 * Builds the request that cancels the user's sign-up for an activity. The device and application
 * IDs from IConstants and the given user, token and activity IDs go into a map. The map becomes
 * JSON in requestData, and the cancel path is appended to url.
 */
package com.drateren.presistence.themeactivities;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class CancelApplyAction extends AbsAction {

	String UserID;
	String LoginToken;
	String ActivityID;

	public CancelApplyAction(String userID, String loginToken, String activityID) {
		UserID = userID;
		LoginToken = loginToken;
		ActivityID = activityID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("ActivityID", ActivityID);
		requestData = constructJson(map);
		url += "/osmsActivity/CancelApplyActivity";
	}

}
