/*
 * Builds a doctor-profile request from the caller's device ID, user ID and doctor ID, plus the
 * application ID, posted to getDoctorProfile.
 */
package com.drateren.presistence.doctorrecord;

import com.drateren.network.AbsAction;

import java.util.HashMap;
import com.drateren.statics.IConstants;

public class DoctorRecordInfoAction extends AbsAction{
    String DeviceID;
    String UserID;
    String DoctorID;
    
    public DoctorRecordInfoAction(String DeviceID,String UserID,String DoctorID){
    	this.DeviceID=DeviceID;
    	this.UserID=UserID;
    	this.DoctorID=DoctorID;
    }
    
	@Override
	  public void constructRequest(){
		HashMap<String, String> requestparam = new HashMap<String, String>();
		requestparam.put("DeviceID", DeviceID);
		requestparam.put("ApplicationID", IConstants.ApplicationID);
		// String.valueOf turns a null ID into the text "null" instead of leaving the value null.
		requestparam.put("UserID", String.valueOf(UserID));
		requestparam.put("DoctorID",String.valueOf(DoctorID));
		requestData = constructJson(requestparam);
		url=url+"/doctor/getDoctorProfile";
	}
}
