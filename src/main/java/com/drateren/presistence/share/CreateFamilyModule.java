/*
 * Copies SubAccount, Password, RelationType and UserName from the detail reply into one
 * CreateFamily object.
 */
package com.drateren.presistence.share;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class CreateFamilyModule extends AbsParseModule {
	/**
	 * Created once with the module and reused, so each parse overwrites the previous values
	 * instead of making a new object.
	 */
	public CreateFamily cf = new CreateFamily();

	@Override
	public void parseservice(JSONArray obj) {
		
	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		cf.setSubAccount(obj.getString("SubAccount"));
		cf.setPassword(obj.getString("Password"));
		cf.setRelationType(obj.getString("RelationType"));
		cf.setUserName(obj.getString("UserName"));
	}

	@Override
	public void parseListInfo(JSONArray array) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

}
