/*
 * Builds the update-check request from the client version given to the constructor plus the device
 * and application IDs in IConstants. It stores the JSON in requestData and appends the check path
 * to url.
 */
package com.drateren.presistence.update;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class UpdateAction extends AbsAction {
	String ClientVersion;

	public UpdateAction(String clientVersion) {
		ClientVersion = clientVersion;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("ClientVersion", ClientVersion);
		requestData = constructJson(map);
		url += "/system/checkUpdate";

	}
}
