/*
 * Builds the request that updates a user's address: the constructor stores the user ID, login
 * token and address text, and constructRequest sends them with the device and application
 * constants as JSON.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixAreaAddressAction extends AbsAction {
	String UserID;
	String LoginToken;
	String Address;
	public FixAreaAddressAction(String UserID,String LoginToken,String Address){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.Address =Address;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		param.put("Address", Address);

		requestData = constructJson(param);
		// Appends to the current url value, so constructRequest should run once per instance.
		url = url + "/user/updateAddress";
	}
}
