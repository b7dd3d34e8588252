/*
 * Parser for the profile-submission response. It declares no fields and each of its overrides has
 * an empty body, so nothing from the reply is kept.
 */
package com.drateren.presistence.postinfomation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class PasmPostProfileModule extends AbsParseModule{

	@Override
	public void parseDetailInfo(JSONObject jo) {
	
		
	}

	@Override
	public void parseListInfo(JSONArray jarr) {
		
		
	}

	@Override
	public void parserDoctorInfo(JSONObject jo) {
	
		
	}

	@Override
	public void parseservice(JSONArray jarr) {
		
		
	}
	public static void main(String[] args){
	}


}
