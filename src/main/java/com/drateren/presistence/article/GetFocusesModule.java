/*
 * Parses the focus-list response: the header fields go to refreshtime and datacount, and fastjson
 * binds the array to FocuseImage beans.
 */
package com.drateren.presistence.article;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.FocuseImage;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.List;

public class GetFocusesModule extends AbsParseModule{

	public String refreshtime="";
	public String datacount="";
	/**
	 * Null until parseListInfo runs, and never null after that.
	 */
	public List<FocuseImage> list;
	@Override
	public void parseDetailInfo(JSONObject json) {
		refreshtime=json.getString("RefreshTime");
		datacount=json.getString("DataCount");
	}

	@Override
	public void parseListInfo(JSONArray json) {
		list=new ArrayList<FocuseImage>();
		if (json.size() > 0) {
			 // Serialises the array back to text and lets fastjson map each element onto
			 // FocuseImage properties by name.
			 list=JSONArray.parseArray(json.toJSONString(),FocuseImage.class);
		}
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json) {
		
	}

}
