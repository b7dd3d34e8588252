/*
 * Builds a paged article-list request. It sends the device and application IDs from IConstants
 * together with the constructor's refresh time, paging, category list, sort direction and client
 * version, serialised by constructJson and posted to getArticleList2.
 */
package com.drateren.presistence.article;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class GetArticleListAction  extends AbsAction{

	/**
	 * Every request value is held as a string, so the caller must format page numbers itself.
	 */
	String RefreshTime;
	String PageIndex;
	String PageSize;
	String ACIDList;
	String SortDirection;
	String ClientVersion;
	
	public GetArticleListAction(String RefreshTime, String PageIndex, String PageSize, 
			String ACIDList, String SortDirection, String ClientVersion){
		this.RefreshTime=RefreshTime;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
		this.ACIDList=ACIDList;
		this.SortDirection=SortDirection;
		this.ClientVersion=ClientVersion;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", IConstants.DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);
		
		requestparam.put("RefreshTime", RefreshTime);
		requestparam.put("PageIndex", PageIndex);
		requestparam.put("PageSize", PageSize);

		requestparam.put("ACIDList", ACIDList);
		requestparam.put("SortDirection", SortDirection);
		requestparam.put("ClientVersion", ClientVersion);

		requestData = constructJson(requestparam);
		// Appends to the inherited url, so calling constructRequest twice on one instance would
		// add the path twice.
		url = url + "/article/getArticleList2"; 
	}

}
