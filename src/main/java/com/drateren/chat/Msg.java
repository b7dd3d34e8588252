/*
 * Plain holder for one chat row: question and answer text, a timestamp, and a from value that
 * ChattingAdapter compares with "IN" to choose the incoming layout.
 */
package com.drateren.chat;

import java.util.Date;

public class Msg {

	public Msg(String senderID, String question, String answer, Date date,
			String from) {
		super();
		this.userid = senderID;
		this.question = question;
		this.answer = answer;
		this.date = date;
		this.from = from;
	}

	public Msg() {
		super();
	}

	public String userid;

	public String question;

	public String answer;

	public Date date;

	public String from;

}
