/*
 * Holds one family sub-account from the list reply. It inherits the created account's fields from
 * CreateFamily and adds the account name and two contact phones, all plain strings with no checks.
 */
package com.drateren.moudle;

import com.drateren.presistence.share.CreateFamily;

/**
 * A family sub-account of /subUser/getSubAccountList, bound by fastjson. SubAccount,
 * RelationType ("1".."4") and Password come from the created sub-account; the list adds the
 * account name and the two contact phones.
 */
public class Share extends CreateFamily {
	String AccountName;
	String ContactPhone1;
	String ContactPhone2;

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	public String getContactPhone1() {
		return ContactPhone1;
	}

	public void setContactPhone1(String contactPhone1) {
		ContactPhone1 = contactPhone1;
	}

	public String getContactPhone2() {
		return ContactPhone2;
	}

	public void setContactPhone2(String contactPhone2) {
		ContactPhone2 = contactPhone2;
	}
}
