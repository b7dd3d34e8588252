/*
 * Binds the detail object of a raffle response to a RaffleDetail, then overwrites its status with
 * the raffle's own status key.
 */
package com.drateren.presistence.raffle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.RaffleDetail;
import com.drateren.network.AbsParseModule;

public class RaffleDetailModule extends AbsParseModule{

	public RaffleDetail detail;
	@Override
	public void parseDetailInfo(JSONObject jo) {
		// This must run before the status override below, or the binding would replace it. A
		// missing RaffleStatus key sets status to null.
		detail=JSON.parseObject(jo.toJSONString(), RaffleDetail.class);
		// Status above is the envelope's "200"; the raffle's own status comes as RaffleStatus
		detail.setStatus(jo.getString("RaffleStatus"));
		
		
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
