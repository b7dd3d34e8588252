/*
 * Callback pair a request uses to report either a failure code with message or its result.
 */
package com.drateren.ui.activity.user.pwdforget;

public interface AsyncRequest {
	public abstract void RequestError(Object manager, int code,
			String errorMessage);

	public abstract void RequestComplete(Object manager, Object result);
}
