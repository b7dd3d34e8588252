/*
 * Extends AbsParseModule with all four parse callbacks left empty, so any JSON array or object
 * handed to it is ignored and nothing is kept from the response.
 */
package com.drateren.presistence.fixuserinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class FIxOperationTimeModule extends AbsParseModule {

	@Override
	public void parseListInfo(JSONArray obj) {


	}

	@Override
	public void parseservice(JSONArray obj) {


	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {


	}

	@Override
	public void parseDetailInfo(JSONObject obj) {


	}

}
