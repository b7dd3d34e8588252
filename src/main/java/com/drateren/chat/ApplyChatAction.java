/*
 * Builds the /contact/getDoctor request. The device and application IDs from IConstants, plus the
 * user ID, category and login token, go into a JSON body, and the path is appended to the
 * inherited url.
 */
package com.drateren.chat;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class ApplyChatAction extends AbsAction {

	String UserID;
	String Category;
	String loginToken;

	/**
	 * The argument order is user ID, token, then category, which differs from the field order.
	 */
	public ApplyChatAction(String UserID, String loginToken, String category) {
		this.UserID = UserID;
		this.Category = category;
		this.loginToken = loginToken;
	}

	@Override
	public void constructRequest() {

		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("DeviceID", IConstants.DeviceID);
		maps.put("ApplicationID", IConstants.ApplicationID);
		maps.put("UserID", UserID);
		maps.put("Category", Category);
		maps.put("LoginToken",loginToken);
		requestData = constructJson(maps);
		url += "/contact/getDoctor";
	}
}
