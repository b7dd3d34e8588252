/*
 * Holds one department's id, name, phone and address, read and written only through plain getters
 * and setters. Nothing is checked or converted, so a field missing from the reply stays null.
 */
package com.drateren.moudle;

/**
 * A department of a hospital, as GetDepartmentModule reads it (an institution under the
 * hospital).
 */
public class Department {
	String InstitutionID;
	String InstitutionName;
	String Phone;
	String Address;

	public String getInstitutionID() {
		return InstitutionID;
	}

	public void setInstitutionID(String institutionID) {
		InstitutionID = institutionID;
	}

	public String getInstitutionName() {
		return InstitutionName;
	}

	public void setInstitutionName(String institutionName) {
		InstitutionName = institutionName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
