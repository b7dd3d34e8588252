package com.drateren.util;

import org.apache.http.entity.mime.content.FileBody;

/**
 * Holds one request's url, JSON body, optional file part and payload.
 */
public class AbsAction {

	public String jsonString;			
	public String url;				
	public FileBody fileBody;	    	
	public Object requestData;
	
}
