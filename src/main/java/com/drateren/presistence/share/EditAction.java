/*
 * Builds the request that edits an existing sub-account: SubAccount picks the account, and the new
 * name, relation type, password and two phones are sent with the user ID, token and shared device
 * and application IDs.
 */
package com.drateren.presistence.share;

import android.util.Log;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class EditAction extends AbsAction {
	String UserID;
	String LoginToken;
	String SubAccount;
	String AccountName;
	String RelationType;
	String Password;
	String ContactPhone1;
	String ContactPhone2;
	
	/**
	 * Takes eight String parameters in the order user ID, token, sub-account, name, relation type,
	 * password, phone 1, phone 2; unlike CreateFamilyAction, the sub-account comes third.
	 */
	public EditAction(String userId, String logintoken,String subaccount, String accountname, String relationtype, String password,String ContactPhone1,String ContactPhone2) {
		this.UserID = userId;
		this.LoginToken = logintoken;
		this.SubAccount = subaccount;
		this.AccountName = accountname;
		this.RelationType = relationtype;
		this.Password = password;
		this.ContactPhone1 = ContactPhone1;
		this.ContactPhone2 = ContactPhone2;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", IConstants.DeviceID);
		map.put("ApplicationID", IConstants.ApplicationID);
		map.put("UserID", UserID);
		map.put("SubAccount", SubAccount);
		map.put("LoginToken", LoginToken);
		map.put("AccountName", AccountName);
		map.put("RelationType", RelationType);
		map.put("Password", Password);
		map.put("ContactPhone1", ContactPhone1);
		map.put("ContactPhone2", ContactPhone2);
		requestData = constructJson(map);
		
		// Logs the edited sub-account under the tag ht.
		Log.i("ht","修改："+SubAccount);
		url = url + "/subUser/edit";
	}

}
