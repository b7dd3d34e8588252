/*
 * Parses the common answer envelope and hands its parts to four hooks in a fixed order: detail,
 * doctor info, services, then list. Every subclass must implement all four, leaving unused ones
 * empty.
 */
package com.drateren.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the {"Result":{...}} envelope: Status and Message first, then the Result object goes to
 * parseDetailInfo, and the arrays, only when present, to their hooks.
 */
public abstract class AbsParseModule extends AbsModule {

	@Override
	public void parseData() throws Exception {
		// Throws when the text is not JSON or has no Result object, because reading Status from a
		// null result fails; HttpTask then reports a parse failure.
		JSONObject result = JSON.parseObject(response).getJSONObject("Result");
		status = result.getString("Status");
		message = result.getString("Message");
		// Runs before the optional parts, and runs even when the answer has none of DoctorInfo,
		// ServiceList or ListInfo.
		parseDetailInfo(result);
		JSONObject doctorInfo = result.getJSONObject("DoctorInfo");
		if (doctorInfo != null)
			parserDoctorInfo(doctorInfo);
		JSONArray services = result.getJSONArray("ServiceList");
		if (services != null)
			parseservice(services);
		JSONArray list = result.getJSONArray("ListInfo");
		if (list != null)
			parseListInfo(list);
	}

	public abstract void parseDetailInfo(JSONObject json);

	public abstract void parseListInfo(JSONArray json);

	public abstract void parserDoctorInfo(JSONObject json);

	public abstract void parseservice(JSONArray json);

}
