/*
 * Builds the send-registration-code request from the stored device and login IDs plus the shared
 * ApplicationID, turning the map into requestData.
 */
package com.drateren.presistence.register;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

/**
 * 获取验证码请求协议类
 * 
 * @FileName GetCheckSMSAction.java 
 * @PackageName com.drateren.presistence.register 
 */
public class GetCheckSMSAction extends AbsAction {
	
	private static final String TAG = "GetCheckSMSAction";
	
	String DeviceID;
	String LoginID;
	
	public GetCheckSMSAction(String DeviceID, String LoginID) {
		this.DeviceID = DeviceID;
		this.LoginID = LoginID;
	}
	
	@Override
	public void constructRequest() {
		HashMap <String, String> map = new HashMap<String, String>();
		// The device ID is the caller's value, not IConstants.DeviceID.
		map.put("DeviceID", DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("LoginID", LoginID);
		requestData = constructJson(map);
		// Appends to the inherited url, so a second call on the same instance would add the path
		// twice.
		url = url + "/user/sendRegisterCAPTCHA";
	}
}
