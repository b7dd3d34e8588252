/*
 * Turns the list part of a message-list response into Message objects. The other parse hooks are
 * left empty.
 */
package com.drateren.presistence.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.Message;
import com.drateren.network.AbsParseModule;

import java.util.List;

public class GetMessageListModule extends AbsParseModule{

	public List<Message> list;
	
	@Override
	public void parseDetailInfo(JSONObject jo) {
		
		
	}

	@Override
	public void parseListInfo(JSONArray ja) {
		// Re-serializes the array and lets fastjson bind each element to Message by matching field
		// names, so list stays null until this runs.
		list=JSONArray.parseArray(ja.toJSONString(), Message.class);
	}

	@Override
	public void parserDoctorInfo(JSONObject jo) {
		
		
	}

	@Override
	public void parseservice(JSONArray ja) {
		
		
	}

	

}
