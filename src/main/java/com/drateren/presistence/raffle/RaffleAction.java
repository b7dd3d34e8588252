/*
 * Builds the request that enters a user in a raffle. The constructor stores the credentials, the
 * raffle ID and the prize receiver's name, phone and address. constructRequest sends all of them
 * with the device and application IDs as JSON to the raffle endpoint.
 */
package com.drateren.presistence.raffle;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

/**
 * 活动抽奖
 */
public class RaffleAction extends AbsAction{
	String UserID;
	String LoginToken;
	String RaffleID;
	/**
	 * Receiver details are passed through as given, and this class does not check them.
	 */
	String ReceiverName;
	String ReceiverPhone;
	String ReceiverAddress;
	
	/**
	 * 活动抽奖
	 * @param UserID
	 * @param LoginToken
	 * @param RaffleID
	 * @param ReceiverName
	 * @param ReceiverPhone
	 * @param ReceiverAddress
	 */
	public RaffleAction(String UserID,String LoginToken,String RaffleID,String ReceiverName,String ReceiverPhone,String ReceiverAddress){
		this.UserID=UserID;
		this.LoginToken=LoginToken;
		this.RaffleID=RaffleID;
		this.ReceiverName=ReceiverName;
		this.ReceiverPhone=ReceiverPhone;
		this.ReceiverAddress=ReceiverAddress;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("LoginToken", LoginToken);
		map.put("RaffleID", RaffleID);
		map.put("ReceiverName", ReceiverName);
		map.put("ReceiverPhone", ReceiverPhone);
		map.put("ReceiverAddress", ReceiverAddress);
		requestData=constructJson(map);
		// Adds the raffle path to the inherited url.
		url=url+"/raffle/userRaffle";
		
	}

}
