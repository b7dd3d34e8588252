/*
 * Builds the request that updates a user's previous medical history: the constructor stores six
 * condition values next to the user ID and login token, and constructRequest puts each one under a
 * key named after its field, alongside the device and application constants, then serialises the
 * map to JSON.
 */
package com.drateren.presistence.fixuserinfo;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class FixHistoryIllAction extends AbsAction {
	String UserID;
	String LoginToken;
	String Hyperglycemia;	//高血糖
	String Hyperlipidemia;	//高血脂
	String CoronaryHeartDisease;	//冠心病
	String Atherosclerosis;//动脉粥样硬化
	String HeartFailureMyocardialInfarction;	//心衰
	String Hypertension;	//高血压
	
	/**
	 * All six condition parameters are Strings in a fixed order, so swapping two arguments still
	 * compiles and silently sends each value under the wrong key.
	 */
	public FixHistoryIllAction(String UserID,String LoginToken,String Hyperglycemia,
			String Hyperlipidemia,String CoronaryHeartDisease,String Atherosclerosis,
			String HeartFailureMyocardialInfarction,String Hypertension){
		this.UserID =UserID;
		this.LoginToken =LoginToken;
		this.Hyperglycemia =Hyperglycemia;
		this.Hyperlipidemia =Hyperlipidemia;
		this.CoronaryHeartDisease =CoronaryHeartDisease;
		this.Atherosclerosis =Atherosclerosis;
		this.HeartFailureMyocardialInfarction =HeartFailureMyocardialInfarction;
		this.Hypertension =Hypertension;
		
		
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<>();
		param.put("DeviceID", IConstants.DeviceID);
		param.put("ApplicationID", IConstants.ApplicationID);
		param.put("UserID", UserID);
		param.put("LoginToken", LoginToken);
		// Each key equals its field name; renaming a key here changes what the server receives
		// without any compile error.
		param.put("Hyperglycemia", Hyperglycemia);
		param.put("Hyperlipidemia", Hyperlipidemia);
		param.put("CoronaryHeartDisease", CoronaryHeartDisease);
		param.put("Atherosclerosis", Atherosclerosis);
		param.put("HeartFailureMyocardialInfarction", HeartFailureMyocardialInfarction);
		param.put("Hypertension", Hypertension);

		requestData = constructJson(param);
		// Appends to the current url, so a repeat call on the same instance would append the path
		// again.
		url = url + "/user/updatePreviousHistory";
	}
}
