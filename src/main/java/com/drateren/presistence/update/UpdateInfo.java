/*
 * Adds one field to the start-up reply's update fields. The memo is public and also has a getter
 * and setter, so callers may read it either way.
 */
package com.drateren.presistence.update;

import com.drateren.startup.StartUpInfo;

/**
 * The /system/checkUpdate reply: the start-up reply's update fields (ClientUpdate, "False" when
 * up to date; ClientLatestVersion; ClientDownloadUrl) plus the update memo, which SetUpActivity
 * reads from the public field.
 */
public class UpdateInfo extends StartUpInfo {
	public String ClientUpdateMemo;

	public String getClientUpdateMemo() {
		return ClientUpdateMemo;
	}

	public void setClientUpdateMemo(String clientUpdateMemo) {
		ClientUpdateMemo = clientUpdateMemo;
	}
}
