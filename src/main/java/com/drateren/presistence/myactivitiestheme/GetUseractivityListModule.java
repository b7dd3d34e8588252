/*
 * Parses a user-activity-list response the same way as GetActivityListModule. The total count is
 * kept as a string, and each array element becomes an ActivityItem filled key by key.
 */
package com.drateren.presistence.myactivitiestheme;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.ActivityItem;
import com.drateren.network.AbsParseModule;

public class GetUseractivityListModule  extends AbsParseModule{

	 public java.util.ArrayList<ActivityItem> list;
	 public String datacount;
	
	@Override
	public void parseDetailInfo(JSONObject jo) {
		// Null when the response carries no DataCount key.
		datacount=jo.getString("DataCount");
	}

	@Override
	public void parseListInfo(JSONArray jarr) {
		// Replaced on each call, so an empty array yields an empty list, while a null array
		// throws.
		list=new java.util.ArrayList<ActivityItem>();
		if(jarr.size()>0){
			for(int i=0;i<jarr.size();i++){
				// Elements that are not JSON objects make this cast fail.
				JSONObject jo=(JSONObject)jarr.get(i);
				ActivityItem item=new ActivityItem();
				item.setActivityID(jo.getString("ActivityID"));
				item.setActivityName(jo.getString("ActivityName"));
				item.setStartTime(jo.getString("StartTime"));
				item.setEndTime(jo.getString("EndTime"));
				item.setActivityTimeText(jo.getString("ActivityTimeText"));
				item.setAddress(jo.getString("Address"));
				item.setActivityTypeText(jo.getString("ActivityTypeText"));
				item.setIsApply(jo.getString("IsApply"));
				item.setDoctorName(jo.getString("DoctorName"));
				// Description from the server is stored as the item's content.
				item.setContent(jo.getString("Description"));
				item.setActivityType(jo.getString("ActivityType"));
				item.setActivityStatus(jo.getString("ActivityStatus"));
				list.add(item);
			}
		}
	}

	@Override
	public void parserDoctorInfo(JSONObject jo) {
		
		
	}

	@Override
	public void parseservice(JSONArray jarr) {
		
		
	}

}
