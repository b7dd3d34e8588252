/*
 * Builds the request for one article's detail: a JSON body with the device ID and the
 * constructor's article ID, posted to the getArticleDetail path.
 */
package com.drateren.presistence.article;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetArticleDetailAction extends AbsAction{

	String ArticleID;
	
	public GetArticleDetailAction(String ArticleID){
		this.ArticleID=ArticleID;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", IConstants.DeviceID);
		requestparam.put("ArticleID", ArticleID);
		requestData = constructJson(requestparam);
		url = url + "/article/getArticleDetail";
	}


}
