/*
 * Builds the activity-detail request. Unlike the actions that read IConstants.DeviceID, it sends
 * the device ID passed to its constructor; the application ID still comes from IConstants. The
 * fields become JSON in requestData, and the detail path is appended to url.
 */
package com.drateren.presistence.themeactivities;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class ThemeActivitiesAction extends AbsAction {

	String DeviceID;
	String UserID;
	String LoginToken;
	String ActivityID;

	public ThemeActivitiesAction(String DeviceID, String UserID,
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
		url += "/osmsActivity/getActivityDetail2";
	}

}
