/*
 * Reads UserScore from the detail object and keeps it twice: wrapped in a new GetUserScore and as
 * the plain string userscore.
 */
package com.drateren.presistence.score;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class GetUserScoreModule extends AbsParseModule{
	public GetUserScore gs;
	public String userscore;
	@Override
	public void parseservice(JSONArray obj) {
		
	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		// Both gs and userscore are replaced on every call.
		gs = new GetUserScore();
		gs.setUserScore(obj.getString("UserScore"));
		userscore = obj.getString("UserScore");
	}

	@Override
	public void parseListInfo(JSONArray array) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

}
