/*
 * Builds a focus-item request through the same getArticleList2 path as the general article list.
 * It adds the user ID and login token, and fixes the category list to "11", the page to 1, the
 * size to 100 and the order to descending.
 */
package com.drateren.presistence.article;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetFocusesAction  extends AbsAction{

	String UserID;
	String LoginToken;
	String RefreshTime;
	String ClientVersion;
	
	public GetFocusesAction(String UserID, String LoginToken, String RefreshTime, String ClientVersion){
		this.RefreshTime=RefreshTime;
		this.UserID=UserID;
		this.LoginToken=LoginToken;
		this.ClientVersion=ClientVersion;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", IConstants.DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);

		requestparam.put("UserID", UserID);
		requestparam.put("LoginToken", LoginToken);
		
		requestparam.put("RefreshTime", RefreshTime);
		// These values are hard-coded, so a caller cannot change them; only the first 100 items of
		// that category are requested.
		requestparam.put("ACIDList", "11");
		requestparam.put("PageIndex", "1");
		requestparam.put("PageSize", "100");

		requestparam.put("SortDirection", "DESC");
		requestparam.put("ClientVersion", ClientVersion);

		requestData = constructJson(requestparam);
		url = url + "/article/getArticleList2"; 
	}

}
