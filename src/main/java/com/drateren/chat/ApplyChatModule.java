/*
 * Copies DoctorID and DoctorName from a response's detail object into public fields. The list,
 * doctor-info and service hooks do nothing.
 */
package com.drateren.chat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

/**
 * 申请咨询医生
 */
public class ApplyChatModule extends AbsParseModule {
	public String doctorID;
	public String doctorName;

	@Override
	public void parseDetailInfo(JSONObject detail) {

		doctorID = detail.getString("DoctorID");
		doctorName = detail.getString("DoctorName");
	}

	@Override
	public void parseListInfo(JSONArray detail) {

	}

	@Override
	public void parserDoctorInfo(JSONObject detail) {

	}

	@Override
	public void parseservice(JSONArray detail) {

	}

}
