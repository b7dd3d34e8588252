/*
 * Builds the request that creates a sub-account under the signed-in user, sending the user ID and
 * token with the new account's name, relation type, password and two contact phones.
 */
package com.drateren.presistence.share;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class CreateFamilyAction extends AbsAction{
	String UserID;
	String LoginToken;
	String AccountName;
	String RelationType;
	String Password;
	String ContactPhone1;
	String ContactPhone2;
	
	/**
	 * Takes seven String parameters in the order user ID, token, account name, relation type,
	 * password, phone 1, phone 2; a swap compiles silently.
	 */
	public CreateFamilyAction(String userId, String logintoken, String accountname, String relationtype, String password,String ContactPhone1,String ContactPhone2) {
		this.UserID = userId;
		this.LoginToken = logintoken;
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
		map.put("LoginToken", LoginToken);
		map.put("AccountName", AccountName);
		map.put("RelationType", RelationType);
		map.put("Password", Password);
		map.put("ContactPhone1", ContactPhone1);
		map.put("ContactPhone2", ContactPhone2);
		requestData = constructJson(map);
		
		// The path is appended to the inherited url.
		url = url + "/subUser/create";
	}

}
