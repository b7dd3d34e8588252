/*
 * Parses an article-list response: parseDetailInfo keeps the response's RefreshTime and DataCount
 * strings, and parseListInfo turns each element of the array into an Article appended to the
 * public list. The doctor and service hooks required by AbsParseModule do nothing here.
 */
package com.drateren.presistence.article;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.moudle.Article;
import com.drateren.network.AbsParseModule;

import java.util.ArrayList;
import java.util.HashMap;

public class GetArcicleListModule extends AbsParseModule {
	public String refreshtime="";
	public String datacount="";
	/**
	 * Created with the instance and never cleared, so parsing a second array on the same module
	 * appends to the articles already held.
	 */
	public ArrayList<Article> list=new ArrayList<Article>();
	@Override
	public void parseDetailInfo(JSONObject json) {
		refreshtime=json.getString("RefreshTime");
		datacount=json.getString("DataCount");
	}

	@Override
	public void parseListInfo(JSONArray json) {
		// An empty array leaves list as the empty list it started as.
		if (json.size()>0) {
			for (int i = 0; i < json.size(); i++) {
				HashMap <String, String> map=new HashMap<String,String>();
				JSONObject tmpjson=(JSONObject)json.get(i);
				Article article=new Article();
				article.setACID(tmpjson.getString("ACID"));
				article.setACTitle(tmpjson.getString("ACTitle"));
				article.setArticleDescription(tmpjson.getString("ArticleDescription"));
				article.setArticleID(tmpjson.getString("ArticleID"));
				article.setArticleTitle(tmpjson.getString("ArticleTitle"));
				article.setCover(tmpjson.getString("Cover"));
				article.setPublishDate(tmpjson.getString("PublishDate"));
				list.add(article);
			}
		}
	}

	@Override
	public void parserDoctorInfo(JSONObject json) {
		
	}

	@Override
	public void parseservice(JSONArray json) {
		
	}

}
