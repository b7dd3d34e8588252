/*
 * Parses an activity-list response. parseDetailInfo keeps the total count as text, and
 * parseListInfo maps each array element to an ActivityItem key by key.
 */
package com.drateren.presistence.myactivitiestheme;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.ActivityItem;
import com.drateren.network.AbsParseModule;

public class GetActivityListModule extends AbsParseModule{

	 public java.util.ArrayList<ActivityItem> list;
	 /**
	  * Holds DataCount exactly as sent, or null when the key is absent.
	  */
	 public String datacount;
	 
	@Override
	public void parseDetailInfo(JSONObject jo) {
		datacount=jo.getString("DataCount");
	}

	@Override
	public void parseListInfo(JSONArray jarr) {
		// A new list is built on each call, so an empty array leaves an empty list rather than
		// null.
		list=new java.util.ArrayList<ActivityItem>();
		if(jarr.size()>0){
			for(int i=0;i<jarr.size();i++){
				// Each element must be a JSON object, because any other element makes this cast
				// throw.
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
				// The item's content comes from the response's Description key.
				item.setContent(jo.getString("Description"));
				item.setDoctorName(jo.getString("DoctorName"));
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
