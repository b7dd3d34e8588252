/*
 * Turns a JSON array of institutions into a list of maps that hold only InstitutionID and
 * InstitutionName.
 */
package com.drateren.presistence.register;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.HashMap;

public class GetInstitutionListByNameModule extends AbsParseModule {
	public ArrayList<HashMap<String , String>> list; 
	public HashMap<String, String> map;
	@Override
	public void parseservice(JSONArray obj) {
		
	}

	@Override
	public void parseDetailInfo(JSONObject obj) {
		
	}

	@Override
	public void parseListInfo(JSONArray array) {
		// Each call makes a new list that replaces the earlier result; an empty array leaves the
		// list empty.
		list = new ArrayList<HashMap<String, String>>();
		if(array.size() > 0){
			for (int i = 0; i < array.size(); i++) {
				// After the loop, the public map field refers to the last entry added.
				map = new HashMap<String, String>();
				JSONObject j = (JSONObject) array.get(i);
				map.put("InstitutionID", j.getString("InstitutionID"));
				map.put("InstitutionName", j.getString("InstitutionName"));
				list.add(map);
			}
		}
		
	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {
		
	}

}
