/*
 * Parse module for the CAPTCHA check response; every parse hook is empty, so parsing a reply
 * stores nothing and callers get no fields from it.
 */
package com.drateren.presistence.getpassword;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class CheckResetPasswordCAPTCHModule extends AbsParseModule {

	@Override
	public void parserDoctorInfo(JSONObject json) {
	}

	@Override
	public void parseDetailInfo(JSONObject json) {
	}

	@Override
	public void parseListInfo(JSONArray json) {
	}

	@Override
	public void parseservice(JSONArray json) {
	}

}
