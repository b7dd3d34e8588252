/*
 * Reads the edit reply's sub-account, name, relation type and password into package-private
 * fields.
 */
package com.drateren.presistence.share;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class EditModule extends AbsParseModule {

	/**
	 * These fields are overwritten on each parse.
	 */
	String SubAccount;
	String UserName;
	String RelationType;
	String Password;
	
	@Override
	public void parseservice(JSONArray obj) {
		
	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		SubAccount = obj.getString("SubAccount");
		// The value is read from the AccountName key but stored in the UserName field.
		UserName = obj.getString("AccountName");
		RelationType = obj.getString("RelationType");
		Password = obj.getString("Password");
		
	}

	@Override
	public void parseListInfo(JSONArray array) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

}
