/*
 * Parse module for the cancel-sign-up reply. All four parse hooks are empty, so parsing a reply
 * through it stores nothing on this object.
 */
package com.drateren.presistence.themeactivities;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

/**
 * 
 * ClassName: CancelApplyModule 
 * @Description: 取消活动报名解析类
 */
public class CancelApplyModule extends AbsParseModule {

	@Override
	public void parseDetailInfo(JSONObject obj) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

	@Override
	public void parseListInfo(JSONArray array) {

	}

	@Override
	public void parseservice(JSONArray array) {

	}

	public static void main(String[] args) {

	}
}
