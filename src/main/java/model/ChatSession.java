/*
 * Plain serializable bean for one chat session: callers fill it through the setters and read it
 * back, and it adds no logic of its own.
 */
package model;

import java.io.Serializable;

/**
 * One conversation of the patient (owner) with one peer, as ChatDAO stores it: the newest
 * message, its time and the count of unread incoming messages.
 */
public class ChatSession implements Serializable {
	private static final long serialVersionUID = 1L;

	private long sessionId;
	private long ownerId;
	private UserInfo userInfo;
	/**
	 * Starts as an empty string rather than null, so a session with no message yet still yields
	 * displayable text.
	 */
	private String lastMsgContent = "";
	private long lastMsgTime;
	/**
	 * Unread count; it stays 0 until a caller sets it, and the bean never changes it itself.
	 */
	private int newMsgCount;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	/** The peer. */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getLastMsgContent() {
		return lastMsgContent;
	}

	public void setLastMsgContent(String lastMsgContent) {
		this.lastMsgContent = lastMsgContent;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
	}
}
