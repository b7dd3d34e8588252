/*
 * Callbacks a dialog invokes for its yes and no buttons.
 */
package com.drateren.controller.dialog;

public interface DialogClickListener{
	public void onYesClick();
	public void onNoClick();
}
