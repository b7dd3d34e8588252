/*
 * Maps the reply's JSON array onto a list of Share objects with fastjson.
 */
package com.drateren.presistence.share;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.Share;
import com.drateren.network.AbsParseModule;

import java.util.List;

public class GetSubAccountListModule  extends AbsParseModule {
	public List<Share> list;

	@Override
	public void parseservice(JSONArray obj) {
		
	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		
	}

	@Override
	public void parseListInfo(JSONArray array) {
		// The array is written back to a JSON string and parsed into Share instances; each call
		// replaces list.
		list = JSONArray.parseArray(array.toJSONString(), Share.class);
	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}
}
