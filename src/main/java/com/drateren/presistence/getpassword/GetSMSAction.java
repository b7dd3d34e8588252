/*
 * Builds the request that asks the server to send a reset-password CAPTCHA, taking the device ID
 * from the caller rather than from IConstants.
 */
package com.drateren.presistence.getpassword;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class GetSMSAction extends AbsAction{
	String DeviceID;
	String LoginID;
	public GetSMSAction(String DeviceID,String LoginID){
		this.DeviceID=DeviceID;
		this.LoginID=LoginID;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", DeviceID);
		// The application ID still comes from IConstants.
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("LoginID", LoginID);
		requestData=constructJson(map);
		url=url+"/user/sendResetPasswordCAPTCHA";
	}

}
