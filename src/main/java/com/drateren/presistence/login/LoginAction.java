/*
 * Builds the login request: the constructor captures device, account and client details, and
 * constructRequest copies them into a map under capitalised keys and appends the login path to
 * url.
 */
package com.drateren.presistence.login;

import com.drateren.network.AbsAction;

import java.util.HashMap;

public class LoginAction extends AbsAction {
	String DeviceID;
	String ApplicationID;
	String LoginID;
	String Password;
	String DeviceSN;
	String DeviceModel;
	String OSVersion;
	String baiduChannelID;
	String baiduUserID;

	/**
	 * The last two parameters take the user ID before the channel ID, the reverse of the field
	 * order above, so callers must keep that order.
	 */
	public LoginAction(String DeviceID, String ApplicationID, String LoginID,
			String Password, String DeviceSN, String DeviceModel,
			String OSVersion, String baiduUserID, String baiduChannelID) {
		this.DeviceID = DeviceID;
		this.ApplicationID = ApplicationID;
		this.LoginID = LoginID;
		this.Password = Password;
		this.DeviceSN = DeviceSN;
		this.DeviceModel = DeviceModel;
		this.OSVersion = OSVersion;
		this.baiduChannelID = baiduChannelID;
		this.baiduUserID = baiduUserID;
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
		map.put("BaiduUserID", baiduUserID);
		map.put("BaiduChannelID", baiduChannelID);
		requestData = constructJson(map);
		// This appends to url, so it should run only once per instance.
		url = url + "/user/pasmLogin2";
	}

}
