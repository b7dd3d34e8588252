/*
 * Builds the request for one raffle's details from the user's ID, login token and raffle ID. It
 * sends them with the device and application IDs as JSON and adds the raffle-detail path to the
 * inherited url.
 */
package com.drateren.presistence.raffle;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

/**
 * 获取抽奖detail
 */
public class RaffleDetailAction extends AbsAction{

	String UserID;
	String LoginToken;
	String RaffleID;
	
	public RaffleDetailAction(String UserID,String LoginToken,String RaffleID){
		this.UserID=UserID;
		this.LoginToken=LoginToken;
		this.RaffleID=RaffleID;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("RaffleID", RaffleID);
		requestData=this.constructJson(map);
		url=this.url+"/raffle/getRaffleDetail";
		
	}

}
