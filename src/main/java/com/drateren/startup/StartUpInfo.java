/*
 * Holds the startup response values as strings. Each value is a public field and also has a
 * getter/setter pair that reads or writes that same field, so a value set either way is seen both
 * ways. StartUpModule fills it from the response JSON. Flags such as ClientUpdate and
 * TagNeedUPdate stay as strings and are never parsed into booleans here.
 */
package com.drateren.startup;

public class StartUpInfo {
	public String Score;
	public String SystemTime;
	public String ClientUpdate;
	public String ClientLatestVersion;
	public String ClientDownloadUrl;
	/**
	 * StartUpModule fills this from the response key "ClientUpdateMemo", not from a key with this
	 * field's name.
	 */
	public String ClientUpgradeMemo;
	/**
	 * StartUpModule fills this from the key "TagNeedUpdate"; the field and its accessors keep the
	 * capital P.
	 */
	public String TagNeedUPdate;
	public String PreviousHistoryNeedUpdate;
	
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getSystemTime() {
		return SystemTime;
	}
	public void setSystemTime(String systemTime) {
		SystemTime = systemTime;
	}
	public String getClientUpdate() {
		return ClientUpdate;
	}
	public void setClientUpdate(String clientUpdate) {
		ClientUpdate = clientUpdate;
	}
	public String getClientLatestVersion() {
		return ClientLatestVersion;
	}
	public void setClientLatestVersion(String clientLatestVersion) {
		ClientLatestVersion = clientLatestVersion;
	}
	public String getClientDownloadUrl() {
		return ClientDownloadUrl;
	}
	public void setClientDownloadUrl(String clientDownloadUrl) {
		ClientDownloadUrl = clientDownloadUrl;
	}
	public String getClientUpgradeMemo() {
		return ClientUpgradeMemo;
	}
	public void setClientUpgradeMemo(String clientUpgradeMemo) {
		ClientUpgradeMemo = clientUpgradeMemo;
	}
	public String getTagNeedUPdate() {
		return TagNeedUPdate;
	}
	public void setTagNeedUPdate(String tagNeedUPdate) {
		TagNeedUPdate = tagNeedUPdate;
	}
	public String getPreviousHistoryNeedUpdate() {
		return PreviousHistoryNeedUpdate;
	}
	public void setPreviousHistoryNeedUpdate(String previousHistoryNeedUpdate) {
		PreviousHistoryNeedUpdate = previousHistoryNeedUpdate;
	}
	
}
