/*
 * All four parsing hooks are no-ops, so none of the data in a password-change response is stored
 * on this module.
 */
package com.drateren.presistence.changepassword;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class ChangePasswordModule extends AbsParseModule{

	@Override
	public void parseDetailInfo(JSONObject json) {
		
	}

	@Override
	public void parseListInfo(JSONArray json) {
		
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json) {
		
	}


}
