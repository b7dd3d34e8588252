/*
 * Turns an action name into the screen that should open. performGoActivityAction handles
 * "gotoChatting" by starting XmppActivity directly, and looks up every other action in a fixed map
 * of fragment classes. Where that fragment appears depends on the calling activity: it is pushed
 * in place inside a CommonFragmentActivity, otherwise a new one is started for it.
 */
package com.drateren.business.uiflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drateren.controller.CommonFragmentActivity;
import com.drateren.controller.DoctorDetailFromChatFragment;
import com.drateren.controller.DoctorListFragment;
import com.drateren.controller.NoticeListFragment;
import com.drateren.controller.PhotoDisplayFragment;
import com.drateren.controller.XmppActivity;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the screen of a named action with its arguments. "gotoChatting" is XmppActivity; the
 * others are fragments, pushed onto the back stack when the caller is already a fragment host,
 * otherwise opened in a new CommonFragmentActivity.
 */
public class UIFlowManager {
	private static Logger logger = LoggerFactory.getLogger(UIFlowManager.class);

	private static UIFlowManager instance;

	/**
	 * Filled once in the constructor and only read afterwards; an action missing from it opens
	 * nothing.
	 */
	private final Map<String, Class<? extends Fragment>> fragments = new HashMap<String, Class<? extends Fragment>>();

	private UIFlowManager() {
		fragments.put("gotoDoctorList", DoctorListFragment.class);
		fragments.put("gotoDoctorDetail", DoctorDetailFromChatFragment.class);
		fragments.put("gotoNoticeListFragment", NoticeListFragment.class);
		fragments.put("gotoPhotoDisplay", PhotoDisplayFragment.class);
	}

	public static synchronized UIFlowManager getInstance() {
		if (instance == null) {
			instance = new UIFlowManager();
		}
		return instance;
	}

	public void performGoActivityAction(Activity activity, String action, Bundle bundle) {
		// Checked before the map because the chat screen is an activity, not a fragment; the
		// bundle's extras pass to it unchanged.
		if ("gotoChatting".equals(action)) {
			Intent intent = new Intent(activity, XmppActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			activity.startActivity(intent);
			// overridePendingTransition only takes effect right after startActivity, hence the
			// order.
			UITransition.setActivityStartRightIn(activity);
			return;
		}
		Class<? extends Fragment> fragment = fragments.get(action);
		// An unknown action is logged and ignored; the caller gets no error.
		if (fragment == null) {
			logger.warn("no screen for action " + action);
			return;
		}
		// Reusing the current host keeps one back stack, so performBack returns to the calling
		// fragment.
		if (activity instanceof CommonFragmentActivity) {
			((CommonFragmentActivity) activity).pushFragment(fragment, bundle);
		} else {
			activity.startActivity(CommonFragmentActivity.intent(activity, fragment, bundle));
			UITransition.setActivityStartRightIn(activity);
		}
	}
}
