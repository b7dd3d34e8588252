/*
 * Holds one message's title and content. Being Serializable lets it travel as an Intent extra, so
 * any field added here must also be serializable.
 */
package com.drateren.moudle;

import java.io.Serializable;

/**
 * A server message (/message/getMessageList). Bound by fastjson, kept as JSON in the message
 * history preference and passed to MessageInfoActivity as a Serializable extra.
 */
public class Message implements Serializable {
	String MessageTitle;
	String MessageContent;

	public String getMessageTitle() {
		return MessageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		MessageTitle = messageTitle;
	}

	public String getMessageContent() {
		return MessageContent;
	}

	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}
}
