package com.drateren.presistence.score;

/**
 * UserScore is kept as the string from the response, not as a number.
 */
public class GetUserScore {
	
	/**
	 * @return UserScore
	 */
	public String getUserScore() {
		return UserScore;
	}
	/**
	 * @param userScore 要设置的 UserScore
	 */
	public void setUserScore(String userScore) {
		UserScore = userScore;
	}
	String UserScore;
}
