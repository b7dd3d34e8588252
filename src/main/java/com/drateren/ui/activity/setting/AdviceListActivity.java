/*
 * Lists the logged-in user's submitted advice and opens SuggestionActivity from the fill image.
 * onCreate requests the list through startThread with a GetAdviceListByUserAction. showOnPost
 * builds an AdviceListAdapter over module.list once the reply succeeds. onResume later puts an
 * advice left in the cache map at the top, reusing that same list and adapter.
 */
package com.drateren.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsanex.pasm.R;
import com.drateren.adapter.AdviceListAdapter;
import com.drateren.moudle.Advice;
import com.drateren.network.Presistence;
import com.drateren.presistence.getadvicelist.GetAdviceListByUserAction;
import com.drateren.presistence.getadvicelist.GetAdviceListByUserModule;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mainactivity.SuggestionActivity;

public class AdviceListActivity extends BaseActivity {
	GetAdviceListByUserModule module;
	ListView adviceListView;
	AdviceListAdapter adapter;
	ImageView fillImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_list);
		init();
		startGetAdviceListThread();

	}

	private void init() {
		module = new GetAdviceListByUserModule();
		adviceListView = (ListView) findViewById(R.id.lstView_advice_list);
		fillImg = (ImageView) findViewById(R.id.img_fill);
		// The activity itself is the listener; onClick routes by view ID.
		fillImg.setOnClickListener(this);

	}

	@Override
	public void showOnPost() {
		if (module.isReturn) {
			// Clearing the flag before handling keeps a later showOnPost call from rebuilding the
			// adapter for the same reply.
			module.isReturn = false;
			if (isSuccess(module)) {
				// The adapter is built over module.list itself, so later changes to that list, as
				// in onResume, show after notifyDataSetChanged.
				adapter = new AdviceListAdapter(this, module.list);
				adviceListView.setAdapter(adapter);
			} else {
				handleErrorMessage(module);
			}
		}
		super.showOnPost();
	}

	private void startGetAdviceListThread() {
		// The stored user's ID and token go with the request, with "DESC" as the third argument.
		LoginInfo info = getUserInfo();
		GetAdviceListByUserAction action = new GetAdviceListByUserAction(
				info.getUserID(), info.getLoginToken(), "DESC");
		Presistence mPresistence = new Presistence(this);
		startThread(action, module, mPresistence);
	}

	@Override
	protected void onResume() {
		// An advice cached under "advice" is inserted at position 0 so it appears at the top
		// without a reload. This applies only after the list has loaded and the adapter exists;
		// it is taken out of the cache so a later resume does not insert it again.
		if (getCacheMap().containsKey("advice") && adapter != null
				&& module.list != null) {
			Advice advice = (Advice) getCacheMap().remove("advice");
			module.list.add(0, advice);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_fill:
			Intent intent = new Intent(AdviceListActivity.this,
					SuggestionActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}
}
