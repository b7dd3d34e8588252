/*
 * Builds a password-change request from the caller's device ID, user ID, login token, current
 * password and new password, plus the application ID from IConstants. The request is serialised by
 * constructJson and posted to editUserPassword.
 */
package com.drateren.presistence.changepassword;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class ChangePasswordAction  extends AbsAction{
	String DeviceID;
	String UserID;
	String LoginToken;
	String CurrentPassword;
	String NewPassword;

	
	public ChangePasswordAction(String DeviceID, String UserID, 
			String LoginToken, String CurrentPassword, String NewPassword){
		this.DeviceID=DeviceID;
		this.UserID=UserID;
		this.LoginToken=LoginToken;
		this.CurrentPassword = CurrentPassword;
		this.NewPassword = NewPassword;
	}
		
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		// Unlike most actions here, the device ID comes from the caller rather than from
		// IConstants.
		requestparam.put("DeviceID", DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);
		requestparam.put("UserID", UserID);
		requestparam.put("LoginToken", LoginToken);
		requestparam.put("CurrentPassword", CurrentPassword);
		requestparam.put("NewPassword", NewPassword);

		requestData = constructJson(requestparam);
		url = url + "/user/editUserPassword";
	}


}
