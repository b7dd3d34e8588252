/*
 * Turns the JSON array handed to parseListInfo into a list of Advice objects; the other three
 * callbacks ignore their input.
 */
package com.drateren.presistence.getadvicelist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.Advice;
import com.drateren.network.AbsParseModule;

import java.util.List;

public class GetAdviceListByUserModule extends AbsParseModule{

	/**
	 * Stays null until parseListInfo runs, and each later call replaces it.
	 */
	public List<Advice> list;

	@Override
	public void parseDetailInfo(JSONObject obj) {

	}

	@Override
	public void parseListInfo(JSONArray obj) {
		// Re-serialises the array to text and lets fastjson bind each element to an Advice by
		// property name.
		list = JSON.parseArray(obj.toJSONString(), Advice.class);
	}

	@Override
	public void parseservice(JSONArray obj) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}
}
