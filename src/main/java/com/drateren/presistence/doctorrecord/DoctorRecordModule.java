/*
 * Parses a paged doctor-list response: parseDetailInfo keeps the DataCount string, and
 * parseListInfo builds one DoctorDetail per array element into a fresh list.
 */
package com.drateren.presistence.doctorrecord;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.DoctorDetail;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;

public class DoctorRecordModule extends AbsParseModule {
	public String datacount;
	/**
	 * Null before parseListInfo runs, and each call replaces it, so pages are not accumulated
	 * here.
	 */
	public ArrayList<DoctorDetail> list;
	
	@Override
	public void parseDetailInfo(JSONObject json) {
		this.datacount=json.getString("DataCount");
	}

	@Override
	public void parseListInfo(JSONArray json) {
		list=new ArrayList<>();
		for (int i = 0; i < json.size(); i++) {
			// Each element must be a JSON object, or the cast throws ClassCastException.
			JSONObject j=(JSONObject)json.get(i);
			DoctorDetail doctorDetail=new DoctorDetail();
			
			// Unlike the profile parse in DoctorRecordInfoModule, Resume and Gender are not copied
			// here, and any missing key comes through as null.
			doctorDetail.setAvatar(j.getString("Avatar"));
			doctorDetail.setDepartment(j.getString("Department"));
			doctorDetail.setHospitalID(j.getString("HospitalID"));
			doctorDetail.setHospitalName(j.getString("HospitalName"));
			doctorDetail.setDoctorName(j.getString("DoctorName"));
			doctorDetail.setEducation(j.getString("Education"));
			doctorDetail.setDoctorID(j.getString("DoctorID"));
			doctorDetail.setJobTitle(j.getString("JobTitle"));
			doctorDetail.setMedicalJobTitle(j.getString("MedicalJobTitle"));
			doctorDetail.setSkill(j.getString("Skill"));
			doctorDetail.setTeachJobTitle(j.getString("TeachJobTitle"));
			list.add(doctorDetail);
		}
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}


	@Override
	public void parseservice(JSONArray json){
		
	}
}
