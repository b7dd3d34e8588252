/*
 * Builds the score lookup request, sending the user ID and login token with the shared device and
 * application IDs, and targets the getUserScore path.
 */
package com.drateren.presistence.score;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetUserScoreAction extends AbsAction{
	String UserID;
	String LoginToken;
	public GetUserScoreAction(String UserID, String LoginToken) {
		this.UserID = UserID;
		this.LoginToken = LoginToken;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		requestData = constructJson(map);
		// Appended to the inherited url, so build the request once per instance.
		url = url + "/user/getUserScore";
	}

}
