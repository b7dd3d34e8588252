/*
 * Parser for the login-ID change reply; all four callbacks are empty, so nothing from the response
 * is stored.
 */
package com.drateren.presistence.resetloginid;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class FixLoginIDModule extends AbsParseModule{

	@Override
	public void parseservice(JSONArray obj) {
		
	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		
	}

	@Override
	public void parseListInfo(JSONArray obj) {
		
	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {
		
	}
}
