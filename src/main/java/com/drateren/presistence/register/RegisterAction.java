/*
 * Builds the account registration request from ten caller-supplied values, including the
 * verification code, BaiduUserID and BaiduChannelID, and points it at the register path.
 */
package com.drateren.presistence.register;

import com.drateren.network.AbsAction;

import java.util.HashMap;

public class RegisterAction extends AbsAction {

	String DeviceID;
	String ApplicationID;
	String LoginID;
	String Password;
	String DeviceSN;
	String DeviceModel;
	String OSVersion;
	String CAPTCHA;
	String BaiduUserID;
	String BaiduChannelID;

	/**
	 * Argument order matters: all ten are Strings, so swapped arguments still compile and are sent
	 * under the wrong keys.
	 */
	public RegisterAction(String DeviceID, String ApplicationID, String LoginID, String Password,
			String DeviceSN, String DeviceModel, String OSVersion, String CAPTCHA, String BaiduUserID, String BaiduChannelID) {
		this.DeviceID = DeviceID;
		this.ApplicationID = ApplicationID;
		this.LoginID = LoginID;
		this.Password = Password;
		this.DeviceSN = DeviceSN;
		this.DeviceModel = DeviceModel;
		this.OSVersion = OSVersion;
		this.CAPTCHA = CAPTCHA;
		this.BaiduUserID = BaiduUserID;
		this.BaiduChannelID = BaiduChannelID;

	}

	@Override
	public void constructRequest() {
		// Each field is put as is, so a null constructor argument becomes a null entry in the map.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", DeviceID);
		map.put("ApplicationID", ApplicationID);
		map.put("LoginID", LoginID);
		map.put("Password", Password);
		map.put("DeviceSN", DeviceSN);
		map.put("DeviceModel", DeviceModel);
		map.put("OSVersion", OSVersion);
		map.put("CAPTCHA", CAPTCHA);
		map.put("BaiduUserID", BaiduUserID);
		map.put("BaiduChannelID", BaiduChannelID);
		requestData = constructJson(map);

		url = url + "/user/register";
	}
}
