/*
 * Holds one theme activity as the server sends it, a flat set of string fields with a getter and
 * setter each and no parsing or checks.
 */
package com.drateren.moudle;

/**
 * One lecture (theme activity) row of the activity lists. All values are the server's strings;
 * IsApply is "True" when the user has signed up, ActivityStatus runs "1".."5".
 */
public class ActivityItem {
	/**
	 * Field names keep the server's capitalised spelling, and every value, times and flags
	 * included, stays a string.
	 */
	String ActivityID;
	String ActivityName;
	String StartTime;
	String EndTime;
	String ActivityTimeText;
	String Address;
	String ActivityTypeText;
	/**
	 * Compared as text, so only the exact string "True" counts as signed up.
	 */
	String IsApply;
	String Content;
	String DoctorName;
	String ActivityType;
	/**
	 * Kept as the server's string, never converted to a number here.
	 */
	String ActivityStatus;

	public String getActivityID() {
		return ActivityID;
	}

	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}

	public String getActivityName() {
		return ActivityName;
	}

	public void setActivityName(String activityName) {
		ActivityName = activityName;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getActivityTimeText() {
		return ActivityTimeText;
	}

	public void setActivityTimeText(String activityTimeText) {
		ActivityTimeText = activityTimeText;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getActivityTypeText() {
		return ActivityTypeText;
	}

	public void setActivityTypeText(String activityTypeText) {
		ActivityTypeText = activityTypeText;
	}

	public String getIsApply() {
		return IsApply;
	}

	public void setIsApply(String isApply) {
		IsApply = isApply;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

	public String getActivityStatus() {
		return ActivityStatus;
	}

	public void setActivityStatus(String activityStatus) {
		ActivityStatus = activityStatus;
	}
}
