/*
 * Turns the detail object of a login reply into the LoginInfo held in info, copying each field
 * with getString and converting the IllnessTags array. parseTags publishes a fixed table of known
 * condition titles to AppContext and keeps only tags whose title is in it. Because info is created
 * once, a second parse overwrites the same object.
 */
package com.drateren.presistence.login;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.application.AppContext;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Tag;

public class LoginModule extends AbsParseModule {
	public LoginInfo info = new LoginInfo();

	@Override
	public void parserDoctorInfo(JSONObject json) {
	}

	@Override
	public void parseDetailInfo(JSONObject json) {
		// getString returns null for an absent key, so a missing field replaces any empty-string
		// default in LoginInfo.
		info.setUserID(json.getString("UserID"));
		info.setLoginToken(json.getString("LoginToken"));
		info.setTrueName(json.getString("TrueName"));
		info.setHasSecurityQuestion(json.getString("HasSecurityQuestion"));
		info.setGender(json.getString("Gender"));
		// 生日
		info.setBirthDay(json.getString("BirthDay"));
		info.setBirthYear(json.getString("BirthYear"));
		info.setBirthMonth(json.getString("BirthMonth"));
		info.setMobilePhone(json.getString("MobilePhone"));
		// 就医信息
		info.setHospitalID(json.getString("HospitalID"));
		info.setHospitalName(json.getString("HospitalName"));
		info.setDepartmentID(json.getString("DepartmentID"));
		info.setDepartmentName(json.getString("DepartmentName"));
		info.setInstrument(json.getString("Instrument"));
		info.setSurgicalTime(json.getString("SurgicalTime"));
		info.setAreaID(json.getString("AreaID"));
		info.setAreaName(json.getString("AreaName"));
		info.setAddress(json.getString("Address"));
		info.setRegisterTime(json.getString("RegisterTime"));

		JSONArray arrayTags = json.getJSONArray("IllnessTags");
		List<Tag> tags = parseTags(arrayTags);

		info.setIllnessTags(tags);

	}

	private List<Tag> parseTags(JSONArray jsonTags) {
		try {
			Map<String, String> selectMap = new HashMap<String, String>();
			selectMap.put("高血糖", "1");
			selectMap.put("高血脂", "2");
			selectMap.put("冠心病", "3");
			selectMap.put("粥样动脉硬化", "4");
			selectMap.put("心衰", "5");
			selectMap.put("心肌梗塞", "6");
			selectMap.put("高血压", "7");
			selectMap.put("心律不齐", "11");
			selectMap.put("心绞痛", "12");
			selectMap.put("房颤", "21");

			// This runs before the array is checked, so AppContext gets the table even when the
			// reply has no tags.
			AppContext.getAppContext().setTagMap(selectMap);

			List<Tag> tags = new ArrayList<Tag>();
			// A null or empty array yields null rather than an empty list, so getIllnessTags can
			// return null.
			if (jsonTags != null && jsonTags.size() > 0) {
				for (int i = 0; i < jsonTags.size(); i++) {
					// A non-object element throws ClassCastException, and the catch below then
					// discards the whole list.
					JSONObject jsonObject = (JSONObject) jsonTags.get(i);
					String content = jsonObject.getString("TagTitle");
					// Example: titles 高血压 and an unlisted one give a single Tag whose ID is the
					// reply's TagID; the table's code is used here only for this lookup.
					if (content != null && selectMap.get(content) != null) {
						Tag tag = new Tag();
						tag.setTagIdStr(jsonObject.getString("TagID"));
						tag.setTagText(content);
						tags.add(tag);
					}
				}

				return tags;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	public void parseListInfo(JSONArray json) {
	}

	@Override
	public void parseservice(JSONArray json) {
	}

}
