/*
 * Builds the final reset request from the device, login ID, CAPTCHA and new password, adding the
 * IConstants application ID.
 */
package com.drateren.presistence.getpassword;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class ResetPasswordAction extends AbsAction{
	String DeviceID;
	String LoginID;
	String CAPTCHA;
	String Password;
	public ResetPasswordAction(String DeviceID,String LoginID,String CAPTCHA,String Password){
		this.DeviceID=DeviceID;
		this.LoginID=LoginID;
		this.CAPTCHA=CAPTCHA;
		this.Password=Password;
	}

	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("LoginID", LoginID);
		map.put("CAPTCHA", CAPTCHA);
		// The password goes in as given with no check here, so a null or empty value reaches
		// constructJson unchanged.
		map.put("Password", Password);
		requestData=constructJson(map);
		url=url+"/user/ResetPassword";
	}

}
