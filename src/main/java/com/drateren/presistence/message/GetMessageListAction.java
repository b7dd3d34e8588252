/*
 * Builds the request for a user's message list since a given update time. The constructor stores
 * the values, and constructRequest turns them into the JSON body and the endpoint URL.
 */
package com.drateren.presistence.message;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetMessageListAction  extends AbsAction{

	String UserID;
	String LoginToken;
	String LatestUpdateTime;
	
	/**
	 * 获取个人消息列表
	 * @param UserID
	 * @param LoginToken
	 * @param LatestUpdateTime
	 */
	public GetMessageListAction(String UserID,String LoginToken,String LatestUpdateTime){
		this.UserID=UserID;
		this.LoginToken=LoginToken;
		this.LatestUpdateTime=LatestUpdateTime;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("LatestUpdateTime", LatestUpdateTime);
		requestData=this.constructJson(map);
		// url is inherited from AbsAction, and this adds the message-list path after its current
		// value.
		url=this.url+"/message/getMessageList";
		
	}

}
