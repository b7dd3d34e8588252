/*
 * Builds the request that checks a reset-password CAPTCHA, sending the shared IConstants device ID
 * with the login ID and code.
 */
package com.drateren.presistence.getpassword;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class CheckResetPasswordCAPTCHAAction extends AbsAction{
	String LoginID;
	String CAPTCHA;
	public CheckResetPasswordCAPTCHAAction(String LoginID,String CAPTCHA){
		this.LoginID=LoginID;
		this.CAPTCHA=CAPTCHA;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("LoginID", LoginID);
		map.put("CAPTCHA", CAPTCHA);
		requestData=constructJson(map);
		// This appends rather than assigns, so calling it twice would add the path twice.
		url=url+"/user/checkResetPasswordCAPTCHA";
	}

}
