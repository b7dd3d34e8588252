/*
 * Builds the request that changes a login ID, sending the verification code, the old and new IDs
 * and the shared device and application IDs.
 */
package com.drateren.presistence.resetloginid;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class FixLoginIDAction extends AbsAction{
	
	String CAPTCHA;
	String OldLoginID;
	String LoginID;
	
	/**
	 * Parameter order is code, old ID, new ID; all are Strings, so a swap is not caught at compile
	 * time.
	 */
	public FixLoginIDAction(String CAPTCHA, String OldLoginID, String LoginID) {
		this.CAPTCHA = CAPTCHA;
		this.OldLoginID = OldLoginID;
		this.LoginID = LoginID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("CAPTCHA", CAPTCHA);
		map.put("OldLoginID", OldLoginID);
		map.put("LoginID", LoginID);
		requestData = constructJson(map);
		url = url + "/user/updateLoginID";
	}

}
