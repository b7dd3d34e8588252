/*
 * Builds the startup request body as a flat string map and sets the request path. The constructor
 * stores the client version, user ID and login token. constructRequest adds the device and
 * application IDs from IConstants, two fixed timestamp strings and two empty ID fields. The map is
 * handed to the inherited constructJson.
 */
package com.drateren.startup;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class StartUpAction extends AbsAction {
	String ClientVersion;
	String UserID;
	String LoginToken;
	
	
	public StartUpAction(String clientVersion, String userID, String loginToken) {
		super();
		ClientVersion = clientVersion;
		UserID = userID;
		LoginToken = loginToken;
	}


	@Override
	public void constructRequest() {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("ClientVersion", ClientVersion);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("TagUpdateTime", "2015-01-19 15:30:06");
		map.put("PreviousHistoryUpdateTime", "2014-10-22 00:00:00");
		map.put("BaiduUserID", "");
		map.put("BaiduChannelID", "");
		// The JSON result goes into the inherited requestData. The path is appended to the
		// inherited url with +=, so it follows whatever base url holds when this runs.
		requestData = constructJson(map);
		url+= "/system/startup";
	}

}
