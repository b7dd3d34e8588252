/*
 * Reads the register reply into a LoginInfo that holds the login token and user ID; the other
 * callbacks are empty.
 */
package com.drateren.presistence.register;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;
import com.drateren.presistence.login.LoginInfo;

public class RegisterModule extends AbsParseModule {
	public LoginInfo info;

	@Override
	public void parseservice(JSONArray obj) {

	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		// A fresh LoginInfo is made on each call, so info always reflects the latest reply.
		info = new LoginInfo();
		info.setLoginToken(obj.getString("LoginToken"));
		info.setUserID(obj.getString("UserID"));
	}

	@Override
	public void parseListInfo(JSONArray array) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}
}
