/*
 * Builds the request that updates a user's real name: the constructor stores the user ID, login
 * token and name, and constructRequest sends them with the device and application constants as
 * JSON.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixNameAction extends AbsAction {
	String UserID;
	String LoginToken;
	String TrueName;
	public FixNameAction(String UserID,String LoginToken,String TrueName){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.TrueName =TrueName;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		param.put("TrueName", TrueName);

		requestData = constructJson(param);
		// Appends to the current url value, so run constructRequest once per instance.
		url = url + "/user/updateTrueName";
	}
}
