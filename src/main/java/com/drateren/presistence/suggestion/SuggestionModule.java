/*
 * Parse module for the feedback reply. Every parse hook is empty, so a response parsed through it
 * leaves no data on this object.
 */
package com.drateren.presistence.suggestion;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class SuggestionModule extends AbsParseModule {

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
