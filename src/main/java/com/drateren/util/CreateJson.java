/*
 * Builds and parses chat message JSON: createJsons wraps plain text as a type "1" message with an
 * empty ObjectID, and normalChat turns such JSON into a list of string maps. The first map holds
 * Type and ObjectID; the second holds the Message fields, Text for type "1" or the four doctor
 * fields for type "2".
 */
package com.drateren.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateJson {
	/**
	 * 将message 封装转化为 json字符串
	 * @param message
	 * @return
	 * @throws JSONException
	 */
	public static String createJsons(String message) throws JSONException{
		JSONObject askjson=new JSONObject();
		JSONObject content=new JSONObject();
		//Message内容，参考Type字段
		content.put("Text", message);
		//整个字符串
		askjson.put("Message", content);
		
		//ObjectID字段
		askjson.put("ObjectID","");
		
		//Type字段
		askjson.put("Type","1");
		// String.valueOf gives the object's JSON text, e.g. "hi" becomes Message {Text "hi"},
		// ObjectID "" and Type "1".
		return String.valueOf(askjson);
	}
	
	/**
	 * 将获取的json字符串封装为list
	 * @param jsonString
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<Map<String, String>> normalChat(String jsonString) throws JSONException{
		ArrayList<Map<String, String>> lists = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String , String>();
		
		//将JSON内容装载到对象
		JSONObject json = new JSONObject(jsonString);
		
		//得到第一层对象 type 值
		String Type = json.getString("Type");
		// getString throws JSONException when a key is absent, so Type and ObjectID are both
		// required.
		String ObjectID = json.getString("ObjectID");
		
		//第一层封装到ArrayList
		map.put("Type", Type);
		map.put("ObjectID", ObjectID);
		lists.add(map);
		
		//type 为1 的消息
		if (Type.equals("1")) {
			// getJSONObject throws unless Message is a JSON object.
			Map<String, String> map2 = new HashMap<String , String>();
			//得到内层对象
			JSONObject Message = json.getJSONObject("Message");
			String Text = Message.getString("Text");
			
			map2.put("Text", Text);
			
			//添加到lists
			lists.add(map2);
		//type 为2的 对象
		}else if (Type.equals("2")) {
			Map<String, String> map3 = new HashMap<String , String>();
			//内部封装对象
			JSONObject Message2 = json.getJSONObject("Message");
			
			//内部对象转化为字符串
			String DoctorName = Message2.getString("DoctorName");
			String HospitalName = Message2.getString("HospitalName");
			String JobTitle = Message2.getString("JobTitle");
			String DoctorAvatar = Message2.getString("DoctorAvatar");
			
			map3.put("DoctorName", DoctorName);
			map3.put("HospitalName", HospitalName);
			map3.put("JobTitle", JobTitle);
			map3.put("DoctorAvatar", DoctorAvatar);
			
			lists.add(map3);
		}else {
			// Any other Type drops the first map as well and returns null, so callers must check
			// for null.
			lists=null;
		}
		return lists;
	}
}
