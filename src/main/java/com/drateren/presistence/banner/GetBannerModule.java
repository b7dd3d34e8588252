/*
 * Parses a response object into an UpdateInfo holding the client download URL, the latest version,
 * the ClientUpdate value and the update memo. The list, doctor and service hooks do nothing.
 */
package com.drateren.presistence.banner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;
import com.drateren.presistence.update.UpdateInfo;

public class GetBannerModule extends AbsParseModule{
	
	/**
	 * Null until parseDetailInfo runs, and each call builds a new UpdateInfo.
	 */
	public UpdateInfo updateinfo;

	@Override
	public void parseDetailInfo(JSONObject json) {
		updateinfo=new UpdateInfo();
		updateinfo.setClientDownloadUrl(json.getString("ClientDownloadUrl"));
		updateinfo.setClientLatestVersion(json.getString("ClientLatestVersion"));
		updateinfo.setClientUpdate(json.getString("ClientUpdate"));
		updateinfo.setClientUpdateMemo(json.getString("ClientUpdateMemo"));
	}

	@Override
	public void parseListInfo(JSONArray json) {
		
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json) {
		
	}

}
