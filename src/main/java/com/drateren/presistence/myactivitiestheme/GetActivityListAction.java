/*
 * Builds the paged activity-list request. The constructor stores the user's credentials, page
 * position and status filter as strings, and constructRequest packs them with the device and
 * application IDs into the JSON body before setting the endpoint URL.
 */
package com.drateren.presistence.myactivitiestheme;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class GetActivityListAction  extends AbsAction{

	String UserID;
	String LoginToken;
	/**
	 * Page index and size are kept as strings and sent unchanged, with no range check here.
	 */
	String PageIndex;
	String PageSize;
	String ActivityStatus;
	/**
	 * 获取活动列表
	 * @param UserID
	 * @param LoginToken
	 * @param index
	 * @param size
	 * @param ActivityStatus
	 */
	public GetActivityListAction(String UserID,String LoginToken,String index,String size,String ActivityStatus)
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
		map.put("ActivityStatus", ActivityStatus);
		requestData=this.constructJson(map);
		url=this.url+"/osmsActivity/getActivityList2";
		
	}


}
