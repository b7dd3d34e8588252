/*
 * Holds the profile returned at login as strings, extending User with account, hospital, location
 * and health data. LoginModule fills most of it with setters from the reply, including the token
 * and user ID, and turns the illness tag array into Tag objects. Every accessor is a plain get or
 * set with no checks or conversion, so values keep whatever format and nullness the caller passes.
 * Password is handled by overrides that use a field declared in this class.
 */
package com.drateren.presistence.login;

import java.util.List;

import model.Tag;
import model.User;

public class LoginInfo extends User {
	/**
	 * Fields given "" here start empty rather than null, but any setter, including those
	 * LoginModule calls with getString results, can replace them with null.
	 */
	String PreviousHistory = "";// 病史
	String LivingHabits;// 生活习惯
	String UserID;
	String LoginToken;
	String TrueName;
	/**
	 * Held as a String, not a boolean; its value is stored exactly as the server sends it.
	 */
	String HasSecurityQuestion = "";// 是否设置密保问题
	String Gender;// 性别
	/**
	 * The birth date is kept as three separate strings, each set independently.
	 */
	String BirthYear;
	String BirthMonth;
	String BirthDay;
	String MobilePhone;
	String NickName = "";
	String Phone = "";
	String HospitalID;
	String HospitalName = "";
	String DepartmentID;
	String DepartmentName;
	String Instrument;
	String SurgicalTime = "";

	String AreaID;
	String AreaName = "";
	String Address = "";

	String RegisterTime = "";
	/**
	 * Weight and height are strings too; no unit or number parsing happens here, and LoginModule
	 * does not set them.
	 */
	String Weight;
	String Height;
	/**
	 * LoginModule sets none of these condition fields; it records conditions as IllnessTags
	 * instead, so they stay null unless other code sets them.
	 */
	String Hyperglycemia;// 高血糖
	String Hyperlipidemia;// 高血脂
	String CoronaryHeartDisease;// 冠心病
	String Atherosclerosis;// 粥样动脉硬化
	String HeartFailure;// 心衰
	String MyocardialInfarction;// 心肌梗塞
	String Hypertension;// 高血压

	String Arrhythmia;// 心律不齐
	String Angina;// 心绞痛
	String Fibrillation;// 房颤

	/**
	 * IllnessTags is filled by LoginModule and may be null when the reply has no tags or parsing
	 * fails; tempIllnessTags is a separate list that nothing here copies into IllnessTags.
	 */
	private List<Tag> IllnessTags;
	private List<Tag> tempIllnessTags;

	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show through the
	 * getter.
	 */
	public void setTempIllnessTags(List<Tag> tempIllnessTags) {
		this.tempIllnessTags = tempIllnessTags;
	}

	/**
	 * Leaves every field at its declared default: empty for the initialised strings, null for the
	 * rest and for both tag lists.
	 */
	public LoginInfo() {

	}

	public String getHasSecurityQuestion() {
		return HasSecurityQuestion;
	}

	public void setHasSecurityQuestion(String hasSecurityQuestion) {
		HasSecurityQuestion = hasSecurityQuestion;
	}

	public List<Tag> getTempIllnessTags() {
		return tempIllnessTags;
	}

	/**
	 * Stores the reference as given; a null from LoginModule is kept as null.
	 */
	public void setIllnessTags(List<Tag> IllnessTags) {
		this.IllnessTags = IllnessTags;
	}

	public List<Tag> getIllnessTags() {
		return IllnessTags;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	public String getAngina() {
		return Angina;
	}

	public void setAngina(String angina) {
		Angina = angina;
	}

	public String getFibrillation() {
		return Fibrillation;
	}

	public void setFibrillation(String fibrillation) {
		Fibrillation = fibrillation;
	}

	public String getArrhythmia() {
		return Arrhythmia;
	}

	public void setArrhythmia(String arrhythmia) {
		Arrhythmia = arrhythmia;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getRegisterTime() {
		return RegisterTime;
	}

	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}

	public String getHospitalName() {
		return HospitalName;
	}

	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}

	/**
	 * Overrides User's accessor to read this class's own Password field, declared below, rather
	 * than anything in User.
	 */
	@Override
	public String getPassword() {
		return Password;
	}

	@Override
	public void setPassword(String password) {
		Password = password;
	}

	public String getHospitalID() {
		return HospitalID;
	}

	public void setHospitalID(String hospitalID) {
		HospitalID = hospitalID;
	}

	public String getInstrument() {
		return Instrument;
	}

	public void setInstrument(String instrument) {
		Instrument = instrument;
	}

	public String getSurgicalTime() {
		return SurgicalTime;
	}

	public void setSurgicalTime(String surgicalTime) {
		SurgicalTime = surgicalTime;
	}

	/**
	 * Declared here among the methods; it is the field the Password accessors above use, and it
	 * starts null.
	 */
	String Password;

	public String getHyperglycemia() {
		return Hyperglycemia;
	}

	public void setHyperglycemia(String hyperglycemia) {
		Hyperglycemia = hyperglycemia;
	}

	public String getHyperlipidemia() {
		return Hyperlipidemia;
	}

	public void setHyperlipidemia(String hyperlipidemia) {
		Hyperlipidemia = hyperlipidemia;
	}

	public String getCoronaryHeartDisease() {
		return CoronaryHeartDisease;
	}

	public void setCoronaryHeartDisease(String coronaryHeartDisease) {
		CoronaryHeartDisease = coronaryHeartDisease;
	}

	public String getAtherosclerosis() {
		return Atherosclerosis;
	}

	public void setAtherosclerosis(String atherosclerosis) {
		Atherosclerosis = atherosclerosis;
	}

	public String getHeartFailure() {
		return HeartFailure;
	}

	public void setHeartFailure(String heartFailure) {
		HeartFailure = heartFailure;
	}

	public String getMyocardialInfarction() {
		return MyocardialInfarction;
	}

	public void setMyocardialInfarction(String myocardialInfarction) {
		MyocardialInfarction = myocardialInfarction;
	}

	public String getHypertension() {
		return Hypertension;
	}

	public void setHypertension(String hypertension) {
		Hypertension = hypertension;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}

	public String getBirthMonth() {
		return BirthMonth;
	}

	public void setBirthMonth(String birthMonth) {
		BirthMonth = birthMonth;
	}

	public String getBirthYear() {
		return BirthYear;
	}

	public void setBirthYear(String birthYear) {
		BirthYear = birthYear;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getLoginToken() {
		return LoginToken;
	}

	public void setLoginToken(String loginToken) {
		LoginToken = loginToken;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getPreviousHistory() {
		return PreviousHistory;
	}

	public void setPreviousHistory(String previousHistory) {
		PreviousHistory = previousHistory;
	}

	public String getLivingHabits() {
		return LivingHabits;
	}

	public void setLivingHabits(String livingHabits) {
		LivingHabits = livingHabits;
	}


	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
