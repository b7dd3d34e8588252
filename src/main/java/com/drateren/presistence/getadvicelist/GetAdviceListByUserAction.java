/*
 * Builds the request that fetches advice entries for a user: the constructor stores the user ID,
 * login token and a sequence string, and constructRequest sends them with the device constants.
 */
package com.drateren.presistence.getadvicelist;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetAdviceListByUserAction extends AbsAction {

	String UserID;
	String LoginToken;

	String Sequence;

	public GetAdviceListByUserAction(String UserID, String LoginToken,String Sequence) {
		this.UserID = UserID;
		this.LoginToken = LoginToken;
		this.Sequence = Sequence;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		param.put("Sequence", Sequence);

		requestData = constructJson(param);
		// Appends to the current url, so a second call would add the path a second time.
		url = url + "/other/getAdviceListByUser";
	}
}
