/*
 * Builds the feedback-submission request. The constructor stores the caller's values, and
 * constructRequest puts them into a map together with the device and application IDs from
 * IConstants. It turns the map into JSON in requestData and appends the feedback path to url.
 */
package com.drateren.presistence.suggestion;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class SuggestionAction extends AbsAction {

	String UserID;
	String Content;
	String LoginToken;
	String ContactInfo;
	String OSVersio;
	String DeviceModel;
	
	public SuggestionAction(String userID, String content, String loginToken,
			String contactInfo, String oSVersio, String deviceModel) {
         UserID = userID;
		 Content = content;
		 LoginToken = loginToken;
		 ContactInfo = contactInfo;
		 OSVersio = oSVersio;
		 DeviceModel = deviceModel;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("LoginToken", LoginToken);
		map.put("UserID", UserID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("Content", Content);
		map.put("ContactInfo", ContactInfo);
		// The field spelled OSVersio is sent under the key OSVersion.
		map.put("OSVersion", OSVersio);
		map.put("DeviceModel", DeviceModel);
		requestData = constructJson(map);
		// This appends to the inherited url rather than replacing it, so each action should build
		// its request once.
		url += "/other/advice";
	}

}
