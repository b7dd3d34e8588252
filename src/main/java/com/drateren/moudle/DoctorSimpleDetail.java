/*
 * Holds fourteen String fields describing one doctor record, each with a plain getter and setter.
 * The fields cover identity, hospital and institution ids, job titles, mobile phone, status and
 * creation time. Nothing here validates or converts any value.
 */
package com.drateren.moudle;

public class DoctorSimpleDetail {
    /**
     * Age and Birthday are independent strings, so setting one does not update the other.
     */
    String Age;
    String RecordCreateTime;
    /**
     * UniqueID and DoctorID are separate fields, and nothing here enforces any link between them.
     */
    String UniqueID;
    String DoctorName;
    String TeachJobTitle;
    String ParentInstitutionID;
    String Status;
    String HospitalName;
    String Birthday;
    String HospitalID;
    /**
     * Gender is a free String, so any code or label passed to setGender is kept unchanged.
     */
    String Gender;
    String DoctorID;
    /**
     * MobilePhone is stored as text, which keeps leading zeros or a plus sign that a numeric type
     * would drop.
     */
    String MobilePhone;
    String JobTitle;

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getRecordCreateTime() {
        return RecordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        RecordCreateTime = recordCreateTime;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getTeachJobTitle() {
        return TeachJobTitle;
    }

    public void setTeachJobTitle(String teachJobTitle) {
        TeachJobTitle = teachJobTitle;
    }

    public String getParentInstitutionID() {
        return ParentInstitutionID;
    }

    public void setParentInstitutionID(String parentInstitutionID) {
        ParentInstitutionID = parentInstitutionID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getHospitalID() {
        return HospitalID;
    }

    public void setHospitalID(String hospitalID) {
        HospitalID = hospitalID;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getDoctorID() {
        return DoctorID;
    }

    public void setDoctorID(String doctorID) {
        DoctorID = doctorID;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }
}
