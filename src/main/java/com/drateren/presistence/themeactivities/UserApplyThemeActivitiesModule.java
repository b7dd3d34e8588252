/*
 * Parse module for the sign-up reply. Its four parse hooks are empty, so a parsed response leaves
 * no data on this object.
 */
package com.drateren.presistence.themeactivities;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

/**
 * 
 * ClassName: UserApplyThemeActivitiesModule 
 * @Description: 用户报名解析
 */
public class UserApplyThemeActivitiesModule extends AbsParseModule {

	@Override
	public void parseDetailInfo(JSONObject obj) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

	@Override
	public void parseListInfo(JSONArray obj) {

	}

	@Override
	public void parseservice(JSONArray obj) {

	}

}
