/*
 * Parses the lookup response: parseDetailInfo keeps the "Message" text in msg, and parseListInfo
 * rebuilds list from a JSON array of question and answer objects. The other two hooks ignore their
 * input.
 */
package com.drateren.chat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.List;

public class CommentProblemModule extends AbsParseModule {

	public String msg;

	public List<CommentProblem> list;

	@Override
	public void parseDetailInfo(JSONObject jObject) {

		msg = jObject.getString("Message");
	}

	@Override
	public void parseListInfo(JSONArray jArray) {
		// Each parse creates a new list, so any caller still holding the previous list keeps
		// seeing the old items.
		list = new ArrayList<CommentProblem>();
		JSONObject jObj;

		for (int i = 0; i < jArray.size(); i++) {

			jObj = jArray.getJSONObject(i);
			CommentProblem item = new CommentProblem();
			item.setARAnser(jObj.getString("ARAnswer"));
			item.setARQuestion(jObj.getString("ARQuestion"));

			list.add(item);

		}

	}

	@Override
	public void parseservice(JSONArray jArray) {

	}

	@Override
	public void parserDoctorInfo(JSONObject jObject) {

	}

}
