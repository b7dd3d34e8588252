/*
 * Builds the paged request for the activities tied to one user. It sends the same fields as
 * GetActivityListAction but to a different endpoint path.
 */
package com.drateren.presistence.myactivitiestheme;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class GetUserActivityListAction  extends AbsAction{

	String UserID;
	String LoginToken;
	String PageIndex;
	String PageSize;
	String ActivityStatus;
	
	/**
	 * index and size fill PageIndex and PageSize, and all values stay strings that are sent
	 * without checks.
	 */
	public GetUserActivityListAction(String UserID,String LoginToken,String index,String size,String ActivityStatus)
	{
		this.UserID=UserID;
		this.LoginToken=LoginToken;
		this.PageIndex=index;
		this.PageSize=size;
		this.ActivityStatus=ActivityStatus;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		map.put("ActivityStatus",ActivityStatus);
		requestData=this.constructJson(map);
		// Adds the user-activity path after the inherited url.
		url=this.url+"/osmsActivity/getUserActivityList2";
		
	}

}
