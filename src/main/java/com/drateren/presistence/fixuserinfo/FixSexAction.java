/*
 * Builds the request that updates a user's gender: the constructor stores the user ID, login token
 * and gender value, and constructRequest sends them with the device and application constants as
 * JSON.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixSexAction extends AbsAction {
	String UserID;
	String LoginToken;
	String Gender;
	
	public FixSexAction(String UserID,String LoginToken,String Gender){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.Gender =Gender;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		// The gender value is passed through as given, with no mapping or check on its form.
		param.put("Gender", Gender);
		

		requestData = constructJson(param);
		url = url + "/user/updateGender";
	}
}
