/*
 * Parses a doctor-profile response into loosely typed maps. parseDetailInfo stores the doctor's
 * fields under their JSON key names, and parseservice stores one map per service entry with its
 * ServiceType and ProductID. Both append to the same public list, so its contents depend on call
 * order: if the detail is parsed first, index 0 holds the profile and later entries hold the
 * services.
 */
package com.drateren.presistence.doctorrecord;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorRecordInfoModule extends AbsParseModule {
	/**
	 * Points at whichever map was built last, either the profile or the final service entry.
	 */
	public HashMap<String, Object> map;
	public ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
	
	@Override
	public void parseDetailInfo(JSONObject json) {
		map = new HashMap<String, Object>();
		map.put("DoctorID", json.getString("DoctorID"));
		map.put("DoctorName", json.getString("DoctorName"));
		map.put("Gender", json.getString("Gender"));
		map.put("JobTitle", json.getString("JobTitle"));
		map.put("MedicalJobTitle", json.getString("MedicalJobTitle"));
		map.put("TeachJobTitle", json.getString("TeachJobTitle"));
		map.put("Education", json.getString("Education"));
		map.put("Department", json.getString("Department"));
		map.put("HospitalID", json.getString("HospitalID"));
		map.put("HospitalName", json.getString("HospitalName"));
		map.put("Skill", json.getString("Skill"));
		map.put("Resume", json.getString("Resume"));
		map.put("Avatar",json.getString("Avatar"));
		list.add(map);
	}

	@Override
	public void parseListInfo(JSONArray json) {
		
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json){
		for (int i=0;i<json.size();i++){
			map = new HashMap<String, Object>();
			JSONObject  jsonobject=(JSONObject) json.get(i);
			map.put("ServiceType", jsonobject.getString("ServiceType"));
			map.put("ProductID", jsonobject.getString("ProductID"));
			list.add(map);
		}
	}
}
