/*
 * Turns the detail object of a startup response into a StartUpInfo held in the public info field.
 * Each value is read by key with getString and passed to its setter. The list, doctor and service
 * parse hooks have empty bodies, so only the detail object yields data.
 */
package com.drateren.startup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.network.AbsParseModule;

public class StartUpModule extends AbsParseModule {

	public StartUpInfo info;

	@Override
	public void parseDetailInfo(JSONObject obj) {
		// Each call builds a fresh StartUpInfo and replaces the previous one. Any absent key
		// leaves the matching field null, because fastjson's getString returns null for a missing
		// key.
		info = new StartUpInfo();
		info.setClientDownloadUrl(obj.getString("ClientDownloadUrl"));
		info.setClientLatestVersion(obj.getString("ClientLatestVersion"));
		info.setClientUpdate(obj.getString("ClientUpdate"));
		info.setClientUpgradeMemo(obj.getString("ClientUpdateMemo"));
		info.setPreviousHistoryNeedUpdate(obj.getString("PreviousHistoryNeedUpdate"));
		info.setSystemTime(obj.getString("SystemTime"));
		info.setTagNeedUPdate(obj.getString("TagNeedUpdate"));
		info.setScore(obj.getString("Score"));
	}

	@Override
	public void parseListInfo(JSONArray obj) {
		
	}

	@Override
	public void parserDoctorInfo(JSONObject obj) {

	}

	@Override
	public void parseservice(JSONArray obj) {

	}

}
