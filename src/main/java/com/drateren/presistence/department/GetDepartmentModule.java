/*
 * Parses an institution array into Department objects carrying ID, name, phone and address,
 * collected in departmentList. The other hooks do nothing.
 */
package com.drateren.presistence.department;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.Department;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.List;

public class GetDepartmentModule extends AbsParseModule{

	public List<Department> departmentList;
	@Override
	public void parseDetailInfo(JSONObject json) {
		
	}

	@Override
	public void parseListInfo(JSONArray json) {
		// Replaced on each call, so a repeated parse drops the earlier list. An empty array gives
		// an empty list, and before any call the field is null.
		departmentList =new ArrayList<Department>();
		for (int i = 0; i < json.size(); i++) {
			JSONObject tmpjson=json.getJSONObject(i);
			Department tmp=new Department();
			tmp.setInstitutionID(tmpjson.getString("InstitutionID"));
			tmp.setInstitutionName(tmpjson.getString("InstitutionName"));
			tmp.setPhone(tmpjson.getString("Phone"));
			tmp.setAddress(tmpjson.getString("Address"));
			departmentList.add(tmp);
		}
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json) {
		
	}

}
