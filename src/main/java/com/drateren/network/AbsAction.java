package com.drateren.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drateren.statics.IConstants;

import org.apache.http.entity.mime.content.FileBody;

import java.util.HashMap;

/**
 * Holds one request's url, JSON body, optional file part and payload. Subclasses fill
 * requestData and append their path to url in constructRequest, which the task runs once.
 */
public abstract class AbsAction {

	public String jsonString;			
	public String url = IConstants.addressV3;
	public FileBody fileBody;	    	
	public Object requestData;

	public abstract void constructRequest();

	/**
	 * The JSON text of the map, keys as given; a null value is written as JSON null.
	 */
	protected Object constructJson(HashMap<String, String> map) {
		JSONObject json = new JSONObject();
		json.putAll(map);
		return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
	}

}
