/*
 * Holds one raffle's id, title, content, status, attendee count, and begin, end and draw times as
 * eight Strings, each with a plain getter and setter.
 */
package com.drateren.moudle;

public class RaffleDetail {
    /**
     * AttendeeNum is a String, so callers must parse it before doing arithmetic with it.
     */
    String AttendeeNum;
    /**
     * BeginTime, EndTime and DrawTime are stored independently, and no order between them is
     * checked here.
     */
    String BeginTime;
    String DrawTime;
    String EndTime;
    String RaffleContent;
    String RaffleID;
    String RaffleTitle;
    String Status;

    public String getAttendeeNum() {
        return AttendeeNum;
    }

    public void setAttendeeNum(String attendeeNum) {
        AttendeeNum = attendeeNum;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getDrawTime() {
        return DrawTime;
    }

    public void setDrawTime(String drawTime) {
        DrawTime = drawTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getRaffleContent() {
        return RaffleContent;
    }

    public void setRaffleContent(String raffleContent) {
        RaffleContent = raffleContent;
    }

    public String getRaffleID() {
        return RaffleID;
    }

    public void setRaffleID(String raffleID) {
        RaffleID = raffleID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRaffleTitle() {
        return RaffleTitle;
    }

    public void setRaffleTitle(String raffleTitle) {
        RaffleTitle = raffleTitle;
    }
}
