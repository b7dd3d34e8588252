/*
 * Holds one theme activity's detail. It reuses the list item's fields from ActivityItem and adds
 * the sign-up flag, the numeric type and the speaking doctor's id, hospital, title, skill and
 * avatar.
 */
package com.drateren.presistence.themeactivities;

import com.drateren.moudle.ActivityItem;

/**
 * The detail of one theme activity (/osmsActivity/getActivityDetail2): the list item's fields,
 * whether the user has signed up, the type as a number (1 announcement … 5 offline) and the
 * speaking doctor.
 */
public class ThemeActivitiesInfo extends ActivityItem {
	boolean HasApply;
	/**
	 * A missing key leaves 0 here, which is none of the listed types, so readers need a fallback.
	 */
	int ActTypeCode;
	/**
	 * Id of the speaking doctor, kept as text like the other ids.
	 */
	String DoctorID;
	String HospitalName;
	String JobTitle;
	String Skill;
	String Avatar;

	public boolean getHasApply() {
		return HasApply;
	}

	public void setHasApply(boolean hasApply) {
		HasApply = hasApply;
	}

	public int getActTypeCode() {
		return ActTypeCode;
	}

	public void setActTypeCode(int actTypeCode) {
		ActTypeCode = actTypeCode;
	}

	public String getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	public String getHospitalName() {
		return HospitalName;
	}

	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}

	public String getJobTitle() {
		return JobTitle;
	}

	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}

	public String getSkill() {
		return Skill;
	}

	public void setSkill(String skill) {
		Skill = skill;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
}
