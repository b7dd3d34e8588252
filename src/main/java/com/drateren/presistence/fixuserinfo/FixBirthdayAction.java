/*
 * Builds the request that updates a user's birthday: the constructor keeps year, month and day as
 * separate strings, and constructRequest sends them with the user ID, login token and device
 * constants.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixBirthdayAction extends AbsAction {
	String UserID;
	String LoginToken;
	String BirthYear;
	String BirthMonth;
	String BirthDay;
	
	public FixBirthdayAction(String UserID,String LoginToken,String BirthYear,String BirthMonth,String BirthDay){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.BirthYear =BirthYear;
		this.BirthMonth =BirthMonth;
		this.BirthDay =BirthDay;
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		// The three date parts go out unchanged as separate keys with no range check here, so a
		// month of "13" would be sent as given.
		param.put("BirthYear", BirthYear);
		param.put("BirthMonth", BirthMonth);
		param.put("BirthDay", BirthDay);

		requestData = constructJson(param);
		url = url + "/user/updateBirthday";
	}
}
