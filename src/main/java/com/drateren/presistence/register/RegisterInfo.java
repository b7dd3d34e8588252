package com.drateren.presistence.register;

/**
 * Holds LoginToken and UserID. RegisterModule fills a LoginInfo instead of this class.
 */
public class RegisterInfo {


	/**
	 * @return LoginToken
	 */
	public String getLoginToken() {
		return LoginToken;
	}
	/**
	 * @param loginToken 要设置的 LoginToken
	 */
	public void setLoginToken(String loginToken) {
		LoginToken = loginToken;
	}
	/**
	 * @return UserID
	 */
	public String getUserID() {
		return UserID;
	}
	/**
	 * @param userID 要设置的 UserID
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}
	String LoginToken;
	String UserID;
}
