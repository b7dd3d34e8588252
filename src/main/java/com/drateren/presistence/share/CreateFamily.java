package com.drateren.presistence.share;

/**
 * Filled by CreateFamilyModule.parseDetailInfo. Each field holds the response string as is, or
 * null when its key is absent.
 */
public class CreateFamily {
	/**
	 * @return subAccount
	 */
	public String getSubAccount() {
		return SubAccount;
	}

	/**
	 * @param subAccount 要设置的 subAccount
	 */
	public void setSubAccount(String subAccount) {
		SubAccount = subAccount;
	}

	/**
	 * @return userName
	 */
	public String getUserName() {
		return UserName;
	}

	/**
	 * @param userName 要设置的 userName
	 */
	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * @return relationType
	 */
	public String getRelationType() {
		return RelationType;
	}

	/**
	 * @param relationType 要设置的 relationType
	 */
	public void setRelationType(String relationType) {
		RelationType = relationType;
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return Password;
	}

	/**
	 * @param password 要设置的 password
	 */
	public void setPassword(String password) {
		Password = password;
	}

	String SubAccount;
	String UserName;
	String RelationType;
	String Password;
}
