/*
 * Holds one feedback record as thirteen String fields, each with a plain getter and setter,
 * covering the feedback text, user and contact details, device and OS details, and the reply with
 * its time and status. Because it implements Serializable and every field is a String, an instance
 * can be written with Java serialization as a whole.
 */
package com.drateren.moudle;

import java.io.Serializable;

public class Advice implements Serializable{
    /**
     * Fields are package-private, so classes in com.drateren.moudle can read and write them
     * without the accessors.
     */
    String FeedbackID;
    String SourceApplicationID;
    String SourceClientType;
    String TextContent;
    String ContactInfo;
    String RecordCreateTime;
    String UserID;
    String DeviceModel;
    /**
     * Times are kept as strings, and no parsing or format check happens here.
     */
    String ReplyTime;
    String AdviceContent;
    String OSVesrion;
    String ReplyContent;
    /**
     * Status is a String, not an enum, so any value the setter receives is stored as is.
     */
    String ReplyStatus;

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public String getAdviceContent() {
        return AdviceContent;
    }

    public void setAdviceContent(String adviceContent) {
        AdviceContent = adviceContent;
    }

    public String getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        ContactInfo = contactInfo;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getFeedbackID() {
        return FeedbackID;
    }

    public void setFeedbackID(String feedbackID) {
        FeedbackID = feedbackID;
    }

    public String getOSVesrion() {
        return OSVesrion;
    }

    /**
     * Unlike most setters here, this one assigns through this because its parameter has the same
     * name as the field.
     */
    public void setOSVesrion(String OSVesrion) {
        this.OSVesrion = OSVesrion;
    }

    public String getRecordCreateTime() {
        return RecordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        RecordCreateTime = recordCreateTime;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getReplyStatus() {
        return ReplyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        ReplyStatus = replyStatus;
    }

    public String getSourceApplicationID() {
        return SourceApplicationID;
    }

    public void setSourceApplicationID(String sourceApplicationID) {
        SourceApplicationID = sourceApplicationID;
    }

    public String getSourceClientType() {
        return SourceClientType;
    }

    public void setSourceClientType(String sourceClientType) {
        SourceClientType = sourceClientType;
    }

    public String getTextContent() {
        return TextContent;
    }

    public void setTextContent(String textContent) {
        TextContent = textContent;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
