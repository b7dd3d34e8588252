package com.drateren.presistence.resetloginid;

import com.drateren.network.AbsAction;

import java.util.HashMap;

public class IdentifyLoginIDAction extends AbsAction{

	String LoginID;
	
	public IdentifyLoginIDAction(String LoginID) {
		this.LoginID = LoginID;
	}
	
	/**
	 * Only LoginID varies. The rest of the body uses the fixed DeviceID and ApplicationID.
	 */
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("ApplicationID", "4");
		map.put("LoginID", LoginID);
		requestData = constructJson(map);
		url = url + "/user/sendResetLoginIDCAPTCHA";
	}

}
