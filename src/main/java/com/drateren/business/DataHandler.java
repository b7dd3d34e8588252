/*
 * One callback shape for every manager request: result code, message and payload.
 */
package com.drateren.business;

/**
 * Callback of the managers' requests: a result code, a reason text and the data.
 */
public interface DataHandler<T> {
	void onData(int code, String reason, T data);
}
