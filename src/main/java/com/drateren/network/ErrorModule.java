/*
 * Carries only an error text. parseData does nothing because there is no answer to read, so
 * status, message and response stay unset.
 */
package com.drateren.network;

/**
 * Stands for a request that got no usable answer; the task hands it to toastErrorMessage under
 * key "1".
 */
public class ErrorModule extends AbsModule {

	public String errorMessage;

	public ErrorModule(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public void parseData() throws Exception {
	}

}
