package com.drateren.presistence.resetloginid;

import com.drateren.network.AbsAction;

import java.util.HashMap;

public class FixLoginIDAction extends AbsAction{
	
	String CAPTCHA;
	String OldLoginID;
	String LoginID;
	
	public FixLoginIDAction(String CAPTCHA, String OldLoginID, String LoginID) {
		this.CAPTCHA = CAPTCHA;
		this.OldLoginID = OldLoginID;
		this.LoginID = LoginID;
	}

	/**
	 * Sends OldLoginID and the new LoginID together with the CAPTCHA. DeviceID and ApplicationID
	 * are fixed strings.
	 */
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("ApplicationID", "4");
		map.put("CAPTCHA", CAPTCHA);
		map.put("OldLoginID", OldLoginID);
		map.put("LoginID", LoginID);
		requestData = constructJson(map);
		url = url + "/user/updateLoginID";
	}

}
