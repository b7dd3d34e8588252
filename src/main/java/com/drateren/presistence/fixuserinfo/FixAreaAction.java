/*
 * Builds the request that updates a user's area: the constructor stores the user ID, login token
 * and area ID, and constructRequest packs them with the device and application constants into
 * JSON.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixAreaAction extends AbsAction {
	String UserID;
	String LoginToken;
	String AreaID;
	public FixAreaAction(String UserID,String LoginToken,String AreaID){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.AreaID =AreaID;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		param.put("AreaID", AreaID);

		requestData = constructJson(param);
		// Appends to whatever url holds, so a second call on one instance would add the path
		// twice.
		url = url + "/user/updateArea";
	}
}
