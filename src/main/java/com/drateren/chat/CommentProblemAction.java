/*
 * Builds the question-answer lookup request. The constructor stores the search arguments as
 * strings, and constructRequest puts them in a map along with the device and application IDs from
 * IConstants, turns the map into requestData, and appends the endpoint path to url.
 */
package com.drateren.chat;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class CommentProblemAction extends AbsAction {

	String UserID;

	String CategoryID;

	String loginToken;

	String PageSize;

	String PageIndex;

	String Question;

	/**
	 * Argument order is user, token, question, category, page size, page index, and it differs
	 * from the field order; callers pass every argument positionally as a string.
	 */
	public CommentProblemAction(String userID, String logintoken,
			String question, String CategoryID, String PageSize,
			String PageIndex) {

		this.UserID = userID;

		this.CategoryID = CategoryID;

		this.loginToken = logintoken;

		this.PageSize = PageSize;

		this.Question = question;

		this.PageIndex = PageIndex;

	}

	@Override
	public void constructRequest() {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("DeviceID", IConstants.DeviceID);
		params.put("ApplicationID", IConstants.ApplicationID);
		params.put("UserID", UserID);
		params.put("Question", Question);
		params.put("CategoryID", CategoryID);
		params.put("LoginToken", loginToken);
		params.put("PageSize", PageSize);
		params.put("PageIndex", PageIndex);

		requestData = constructJson(params);

		// Appends to the url already held by AbsAction rather than replacing it.
		url += "/autoResponse/getQuestionAnswerResponse";

	}

}
