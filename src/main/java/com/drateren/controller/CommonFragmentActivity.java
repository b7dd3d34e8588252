/*
 * Serves as the single container for the fragments UIFlowManager opens. intent packs the
 * fragment's class name and arguments as extras; onCreate instantiates that first fragment, and
 * pushFragment later replaces it while adding to the back stack, which AbsBaseFragment.performBack
 * pops.
 */
package com.drateren.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welsanex.pasm.R;
import com.drateren.controller.base.BaseFragmentActivity;

/**
 * Hosts the fragments of UIFlowManager's actions: the first one named in the intent, later ones
 * on the back stack.
 */
public class CommonFragmentActivity extends BaseFragmentActivity {
	private static final String EXTRA_FRAGMENT = "fragment";
	private static final String EXTRA_ARGS = "args";

	/**
	 * The class travels as its name because an Intent extra cannot hold a Class;
	 * Fragment.instantiate rebuilds it by name.
	 */
	public static Intent intent(Context context, Class<? extends Fragment> fragment, Bundle args) {
		Intent intent = new Intent(context, CommonFragmentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
		intent.putExtra(EXTRA_ARGS, args);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		// Only on first creation; after recreation the FragmentManager restores the fragments
		// itself, and adding again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this,
					getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getBundleExtra(EXTRA_ARGS));
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragemnt_content, fragment).commit();
		}
	}

	/** Shows another fragment; back returns to the current one. */
	public void pushFragment(Class<? extends Fragment> fragment, Bundle args) {
		// The back stack entry is what lets performBack pop to the previous fragment instead of
		// closing the activity.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragemnt_content, Fragment.instantiate(this, fragment.getName(), args))
				.addToBackStack(null).commit();
	}
}
