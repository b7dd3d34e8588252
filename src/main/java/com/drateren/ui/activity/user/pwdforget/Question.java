/*
 * Holds one security question, its id and its text, through plain accessors; the fields are
 * package-private.
 */
package com.drateren.ui.activity.user.pwdforget;

/**
 * One security question of the server's list: its id (SQID, sent back with the answer) and its
 * text.
 */
public class Question {
	int SQID;
	String Question;

	public int getSQID() {
		return SQID;
	}

	public void setSQID(int sQID) {
		SQID = sQID;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}
}
