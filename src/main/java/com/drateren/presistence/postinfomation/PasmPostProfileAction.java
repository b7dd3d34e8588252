/*
 * Builds the request that fills in a user's personal profile. The constructor takes twenty-five
 * strings and copies each into its matching field. constructRequest then puts the identity,
 * contact, hospital, department, illness-tag, instrument, surgery-time, area and address values,
 * along with the device and application IDs, into the JSON body. Finally it sets the profile
 * endpoint URL.
 */
package com.drateren.presistence.postinfomation;

import com.drateren.network.AbsAction;
import com.drateren.statics.IConstants;

import java.util.HashMap;

public class PasmPostProfileAction extends AbsAction {

	String IllnessTags;
	String UserID;
	String LoginToken;
	String TrueName;
	String Gender;
	/**
	 * The birth date arrives split into year, month and day strings and is sent as three separate
	 * keys.
	 */
	String BirthYear;
	String BirthMonth;
	String BirthDay;
	String Phone;
	String HospitalID;
	String Hyperglycemia;
	String Hyperlipidemia;
	String CoronaryHeartDisease;
	String Atherosclerosis;
	String HeartFailure;
	String MyocardialInfarction;
	String Hypertension;
	String Instrument;
	String SurgicalTime;
	String AreaID;
	String Address;
	String Arrhythmia;//是否心律不齐
	String Fibrillation;//是否房颤
	String Angina;//是否心肌缺血
	String DepartmentID;
	
	/**
	 * 个人信息完善
	 */
	public PasmPostProfileAction(String mIllnessTags, String mUserID,
			String mLoginToken, String mTrueName, String mGender,
			String mBirthYear, String mBirthMonth, String mBirthDay,
			String mPhone, String mHospitalID, String mHyperglycemia,
			String mHyperlipidemia, String mCoronaryHeartDisease,
			String mAtherosclerosis, String mHeartFailure,
			String mMyocardialInfarction, String mHypertension,
			String mInstrument, String mSurgicalTime, String mAreaID,
			String mAddress,String mArrhythmia,String mFibrillation,String mAngina,String mDepartmentID) {
		// Argument order matters because every parameter is a String, so swapping two compiles
		// without error. IllnessTags comes first, then UserID and LoginToken, and DepartmentID
		// comes last.
		super();
		IllnessTags = mIllnessTags;
		UserID = mUserID;
		LoginToken = mLoginToken;
		TrueName = mTrueName;
		Gender = mGender;
		BirthYear = mBirthYear;
		BirthMonth = mBirthMonth;
		BirthDay = mBirthDay;
		Phone = mPhone;
		HospitalID = mHospitalID;
		Hyperglycemia = mHyperglycemia;
		Hyperlipidemia = mHyperlipidemia;
		CoronaryHeartDisease = mCoronaryHeartDisease;
		Atherosclerosis = mAtherosclerosis;
		HeartFailure = mHeartFailure;
		MyocardialInfarction = mMyocardialInfarction;
		Hypertension = mHypertension;
		Instrument = mInstrument;
		SurgicalTime = mSurgicalTime;
		AreaID = mAreaID;
		Address = mAddress;
		Arrhythmia=mArrhythmia;
		Fibrillation=mFibrillation;
		Angina=mAngina;
		DepartmentID=mDepartmentID;
	}

	@Override
	public void constructRequest() {
		// Every value is put as given, so a null argument becomes a null entry in this map.
		HashMap<String, String> mHashMap = new HashMap<String, String>();

		mHashMap.put("DeviceID", IConstants.DeviceID);
		mHashMap.put("ApplicationID", IConstants.ApplicationID);
		mHashMap.put("UserID", UserID);
		mHashMap.put("LoginToken", LoginToken);
		mHashMap.put("TrueName", TrueName);
		mHashMap.put("Gender", Gender);
		mHashMap.put("BirthYear", BirthYear);
		mHashMap.put("BirthMonth", BirthMonth);
		mHashMap.put("BirthDay", BirthDay);
		mHashMap.put("Phone", Phone);
		mHashMap.put("HospitalID", HospitalID);
		mHashMap.put("DepartmentID", DepartmentID);
		// Illness tags go as a single string, in whatever format the caller built.
		mHashMap.put("IllnessTags", IllnessTags);
		mHashMap.put("Instrument", Instrument);
		mHashMap.put("SurgicalTime", SurgicalTime);
		mHashMap.put("AreaID", AreaID);
		mHashMap.put("Address", Address);
		
		requestData = this.constructJson(mHashMap);
		// Appends the profile path to the inherited url.
		url = this.url + "/user/pasmPostProfile2";

	}


}
