/*
 * Builds the request that deletes one sub-account, identified by SubAccount, for the user given by
 * UserID and LoginToken, with the shared device and application IDs.
 */
package com.drateren.presistence.share;

import android.util.Log;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class DeleteAction extends AbsAction {
	String UserID;
	String LoginToken;
	String SubAccount;
	public DeleteAction(String userId, String logintoken, String subaccount) {
		this.UserID = userId;
		this.LoginToken = logintoken;
		this.SubAccount = subaccount;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("SubAccount", SubAccount);
		requestData = constructJson(map);
		// Logs the sub-account being deleted under the tag hz at info level.
		Log.i("hz", "delete:"+SubAccount);
		
		url = url + "/subUser/delete";
	}

}
