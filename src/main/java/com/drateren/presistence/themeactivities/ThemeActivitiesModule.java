/*
 * Turns an activity-detail JSON object into a ThemeActivitiesInfo. The result is kept in info and
 * also appended to list. The doctor, list and service hooks are empty.
 */
package com.drateren.presistence.themeactivities;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;

/**
 * 
 * ClassName: ThemeActivitiesModule
 * 
 * @Description: 主题活动详情解析
 */
public class ThemeActivitiesModule extends AbsParseModule {

	public ThemeActivitiesInfo info;
	/**
	 * list is not cleared by parseDetailInfo, so parsing twice with the same module leaves two
	 * entries, while info points only at the latest one.
	 */
	public ArrayList<ThemeActivitiesInfo> list = new ArrayList<ThemeActivitiesInfo>();

	@Override
	public void parseDetailInfo(JSONObject obj) {
		Log.d("bai", "ThemeActivitiesModule--->DetailInfo");
		info = new ThemeActivitiesInfo();
		info.setActivityID(obj.getString("ActivityID"));
		info.setActivityName(obj.getString("ActivityName"));
		info.setStartTime(obj.getString("StartTime"));
		info.setEndTime(obj.getString("EndTime"));
		info.setActivityTimeText(obj.getString("ActivityTimeText"));
		info.setAddress(obj.getString("Address"));
		// HasApply counts as true only when it is the string "1". Any other value, or a missing
		// key (which fastjson's getString returns as null), gives false; calling equals on the
		// literal avoids a null dereference.
		if ("1".equals(obj.getString("HasApply"))) {
			info.setHasApply(true);
		} else {
			info.setHasApply(false);
		}

		info.setActivityStatus(obj.getString("ActivityStatus"));
		info.setActivityTypeText(obj.getString("ActivityTypeText"));
		// ActivityType is read as an int with getIntValue, which in fastjson gives 0 for a missing
		// key, while ActivityTypeText holds the text form.
		info.setActTypeCode(obj.getIntValue("ActivityType"));
		info.setContent(obj.getString("Content"));
		info.setDoctorID(obj.getString("DoctorID"));
		info.setDoctorName(obj.getString("DoctorName"));
		info.setHospitalName(obj.getString("HospitalName"));
		info.setJobTitle(obj.getString("JobTitle"));
		info.setSkill(obj.getString("Skill"));
		info.setAvatar(obj.getString("Avatar"));
		list.add(info);

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

	@Override
	public void parseListInfo(JSONArray obj) {

	}

	@Override
	public void parseservice(JSONArray obj) {

	}

}
