/*
 * Holds one question and answer pair from the lookup response; the answer comes from the JSON key
 * "ARAnswer".
 */
package com.drateren.chat;

public class CommentProblem {
	
	public String ARQuestion;
	
	public String ARAnser;
	
	public String getARQuestion() {
		return ARQuestion;
	}

	public void setARQuestion(String aRQuestion) {
		ARQuestion = aRQuestion;
	}

	public String getARAnser() {
		return ARAnser;
	}

	public void setARAnser(String aRAnser) {
		ARAnser = aRAnser;
	}
	
	
}
