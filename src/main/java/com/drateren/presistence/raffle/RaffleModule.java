/*
 * Parser for the raffle-entry response. All four overrides have empty bodies and the class holds
 * no fields, so it keeps nothing from the reply.
 */
package com.drateren.presistence.raffle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

/**
 * 抽奖
 */
public class RaffleModule extends AbsParseModule{

	@Override
	public void parseDetailInfo(JSONObject jo) {
	
		
	}

	@Override
	public void parseListInfo(JSONArray ja) {
		
		
	}

	@Override
	public void parserDoctorInfo(JSONObject jo) {
		
		
	}

	@Override
	public void parseservice(JSONArray ja) {
		
		
	}

	

}
