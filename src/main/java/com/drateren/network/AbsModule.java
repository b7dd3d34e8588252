/*
 * Subclasses fill status and message from the answer inside parseData. isReturn stays false until
 * HttpTask's onPostExecute sets it, after a parse that threw nothing.
 */
package com.drateren.network;

/**
 * One request's answer. The task puts the answer text in response, runs parseData, then sets
 * isReturn before the screen's showOnPost.
 */
public abstract class AbsModule {

	public String status;
	public String message;
	public boolean isReturn;
	// answer text handed over by the task
	public String response;

	public AbsModule() {
	}

	public abstract void parseData() throws Exception;

}
