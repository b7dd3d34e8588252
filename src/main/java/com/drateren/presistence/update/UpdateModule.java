/*
 * Reads the update-check reply. parseDetailInfo copies the ClientDownloadUrl, ClientLatestVersion,
 * ClientUpdate and ClientUpdateMemo strings into a new UpdateInfo held in updateinfo; the other
 * hooks are empty.
 */
package com.drateren.presistence.update;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class UpdateModule extends AbsParseModule {
	public UpdateInfo updateinfo;
	@Override
	public void parseDetailInfo(JSONObject obj) {
		// A fresh UpdateInfo replaces the previous one on each call, so updateinfo always reflects
		// the last parsed reply.
		updateinfo = new UpdateInfo();
		updateinfo.setClientDownloadUrl(obj.getString("ClientDownloadUrl"));
		updateinfo.setClientLatestVersion(obj.getString("ClientLatestVersion"));
		updateinfo.setClientUpdate(obj.getString("ClientUpdate"));
		updateinfo.setClientUpdateMemo(obj.getString("ClientUpdateMemo"));
	}


	@Override
	public void parseListInfo(JSONArray obj) {

	}

	
	@Override
	public void parseservice(JSONArray obj) {

	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {
		
	}


}
