/*
 * Builds a request with the device ID, the application ID and the caller's client version,
 * serialised by constructJson and posted to the system checkUpdate path.
 */
package com.drateren.presistence.banner;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetBannerAction extends AbsAction{

	String ClientVersion;
	
	public GetBannerAction(String ClientVersion){
		this.ClientVersion = ClientVersion;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", IConstants.DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);
		requestparam.put("ClientVersion", ClientVersion);
		requestData = constructJson(requestparam);
		url = url + "/system/checkUpdate";
	}

}
