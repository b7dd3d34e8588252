/*
 * Parses an article-detail response object into an ArticleDetail held in the public articledetail
 * field. The list, doctor and service hooks do nothing.
 */
package com.drateren.presistence.article;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.ArticleDetail;
import com.drateren.network.AbsParseModule;

public class GetArticleDetailModule extends AbsParseModule{
	
	/**
	 * Null until parseDetailInfo runs, and each call replaces it with a fresh object.
	 */
	public ArticleDetail articledetail;

	@Override
	public void parseDetailInfo(JSONObject json) {
		// fastjson's getString yields null for a missing key, so any absent field ends up null on
		// the ArticleDetail.
		articledetail=new ArticleDetail();
		articledetail.setACID(json.getString("ACID"));
		articledetail.setACTitle(json.getString("ACTitle"));
		articledetail.setArticleContent(json.getString("ArticleContent"));
		articledetail.setArticleDescription(json.getString("ArticleDescription"));
		articledetail.setArticleID(json.getString("ArticleID"));
		articledetail.setArticleTitle(json.getString("ArticleTitle"));
		articledetail.setPublishDate(json.getString("PublishDate"));
	}

	@Override
	public void parseListInfo(JSONArray json) {
		
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json) {
		
	}

}
