/*
 * Builds a paged doctor-list request from a caller-supplied device ID and an integer page index
 * and size, posted to getDoctorList.
 */
package com.drateren.presistence.doctorrecord;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class DoctorRecordAction extends AbsAction{

	String DeviceID;
	int PageIndex;
	int PageSize;
	
	public DoctorRecordAction(String DeviceID, int PageIndex, int PageSize){
		this.DeviceID=DeviceID;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);
		// The request map holds only strings, so the integers are converted here; page 2 of size
		// 20 is sent as "2" and "20".
		requestparam.put("PageIndex", String.valueOf(PageIndex));
		requestparam.put("PageSize", String.valueOf(PageSize));
		requestData = constructJson(requestparam);
        url=url+"/doctor/getDoctorList";
	}

}
