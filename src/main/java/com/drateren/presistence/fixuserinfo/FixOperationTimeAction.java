/*
 * Builds the request that updates a user's surgery time: the constructor stores the surgical time
 * and instrument strings with the user ID and login token, and constructRequest sends them
 * together in one JSON body.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixOperationTimeAction extends AbsAction {
	String UserID;
	String LoginToken;
	String SurgicalTime;
	String Instrument;
	
	public FixOperationTimeAction(String UserID,String LoginToken,String SurgicalTime,String Instrument){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.SurgicalTime =SurgicalTime;
		this.Instrument =Instrument;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		// Both values travel as plain strings exactly as given; no date format or instrument value
		// is checked here.
		param.put("SurgicalTime", SurgicalTime);
		param.put("Instrument", Instrument);
		

		requestData = constructJson(param);
		url = url + "/user/updateSurgicalTime";
	}
}
