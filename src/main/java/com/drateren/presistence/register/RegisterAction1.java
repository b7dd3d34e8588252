/*
 * Builds the same register request as RegisterAction but with eight fields, leaving out
 * BaiduUserID and BaiduChannelID; it targets the same endpoint path.
 */
package com.drateren.presistence.register;

import com.drateren.network.AbsAction;

import java.util.HashMap;

public class RegisterAction1 extends AbsAction {

	String DeviceID;
	String ApplicationID;
	String LoginID;
	String Password;
	String DeviceSN;
	String DeviceModel;
	String OSVersion;
	String CAPTCHA;

	/**
	 * All eight parameters are Strings, so the compiler cannot catch arguments given out of order.
	 */
	public RegisterAction1(String DeviceID, String ApplicationID, String LoginID, String Password,
			String DeviceSN, String DeviceModel, String OSVersion, String CAPTCHA) {
		this.DeviceID = DeviceID;
		this.ApplicationID = ApplicationID;
		this.LoginID = LoginID;
		this.Password = Password;
		this.DeviceSN = DeviceSN;
		this.DeviceModel = DeviceModel;
		this.OSVersion = OSVersion;
		this.CAPTCHA = CAPTCHA;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", DeviceID);
		map.put("ApplicationID", ApplicationID);
		map.put("LoginID", LoginID);
		map.put("Password", Password);
		map.put("DeviceSN", DeviceSN);
		map.put("DeviceModel", DeviceModel);
		map.put("OSVersion", OSVersion);
		map.put("CAPTCHA", CAPTCHA);
		requestData = constructJson(map);

		// The path is appended to the inherited url, once per instance.
		url = url + "/user/register";
	}
}
