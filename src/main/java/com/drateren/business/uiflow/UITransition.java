/*
 * Sets the slide animations for opening and closing screens; both methods must follow
 * startActivity or finish immediately to take effect.
 */
package com.drateren.business.uiflow;

import android.app.Activity;

import com.welsanex.pasm.R;

/**
 * Screen change animations.
 */
public class UITransition {

	/** The new screen slides in from the right; call right after startActivity. */
	public static void setActivityStartRightIn(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/** The closing screen slides out to the right; call right after finish. */
	public static void setActivityFinishRightOut(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
