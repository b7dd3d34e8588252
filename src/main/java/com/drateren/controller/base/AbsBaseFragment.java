/*
 * Gives the chat-part fragments navigation that works whether or not they have a back stack: back
 * pops one entry or everything, and when the stack is empty the host activity closes with the
 * slide-out transition. Forward navigation goes through UIFlowManager with the host activity.
 */
package com.drateren.controller.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drateren.business.uiflow.UIFlowManager;
import com.drateren.business.uiflow.UITransition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the chat-part fragments: going back (within the host's back stack, else closing the
 * host) and going on to the screen of a UIFlowManager action.
 */
public abstract class AbsBaseFragment extends Fragment {
	/**
	 * Named by the subclass through getClass, so log lines show the concrete fragment.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/** Back to the previous fragment, or closes the screen if this is its first one. */
	public void performBack() {
		FragmentManager fm = getFragmentManager();
		// A null manager, as when detached, falls through to finishHost, which is guarded too.
		if (fm != null && fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finishHost();
		}
	}

	/** Back to the host's first fragment, or closes the screen if this is its first one. */
	public void performBackToRoot() {
		FragmentManager fm = getFragmentManager();
		if (fm != null && fm.getBackStackEntryCount() > 0) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the host's first
			// fragment.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			finishHost();
		}
	}

	public void performGoAction(String action, Bundle bundle) {
		// The host activity decides where the next screen goes, in this host or a new one.
		UIFlowManager.getInstance().performGoActivityAction(getActivity(), action, bundle);
	}

	private void finishHost() {
		if (getActivity() != null) {
			getActivity().finish();
			// The transition must follow finish to apply.
			UITransition.setActivityFinishRightOut(getActivity());
		}
	}
}
