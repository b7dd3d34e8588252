/*
 * Tracks which chat-part activity is in front by registering it in AppContext on create and resume
 * and clearing it on destroy, and exposes the fragment shown in the shared container.
 */
package com.drateren.controller.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the chat-part screens. It registers itself as AppContext's current activity, which
 * CommonPopUpWindow anchors its popups on.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so the screen in front owns the slot after returning from another
		// one.
		AppContext.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if still this activity; a newer screen that registered since keeps its
		// slot.
		if (AppContext.getInstance().getCurrentActivity() == this) {
			AppContext.getInstance().setCurrentActivity(null);
		}
	}

	/** The fragment shown in the fragment container, or null. */
	public Fragment getCurrentFragment() {
		// The same container id that CommonFragmentActivity fills.
		return getSupportFragmentManager().findFragmentById(R.id.fragemnt_content);
	}
}
