/*
 * Extends the simple doctor record with five display strings for the expert list: avatar,
 * department, education, job title and skill. Each is reached only through its plain getter and
 * setter.
 */
package com.drateren.moudle;

/**
 * An expert of the doctor list (DoctorRecordModule): the simple doctor record plus the profile
 * fields the expert list shows.
 */
public class DoctorDetail extends DoctorSimpleDetail {
	/**
	 * Kept exactly as the reply gives it; this class neither loads nor checks the image it refers
	 * to.
	 */
	String Avatar;
	String Department;
	String Education;
	String MedicalJobTitle;
	String Skill;

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		Department = department;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getMedicalJobTitle() {
		return MedicalJobTitle;
	}

	public void setMedicalJobTitle(String medicalJobTitle) {
		MedicalJobTitle = medicalJobTitle;
	}

	public String getSkill() {
		return Skill;
	}

	public void setSkill(String skill) {
		Skill = skill;
	}
}
