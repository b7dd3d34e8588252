/*
 * Shows the wiki entry screen: tapping the book image starts the catalogue screen, and back closes
 * this one. The activity is itself the click listener, so onClick must switch on view ids.
 */
package com.drateren.ui.activity.concentricencyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

/**
 * Entry of the health wiki: the health book's cover, which opens its table of contents.
 */
public class EncyclopediaChooseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_choose);
		findViewById(R.id.img_pasm_encyclopedia).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pasm_encyclopedia:
			Intent intent = new Intent(this, HealthyWikiCatalogueActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackClick(View view) {
		// Only finishes, so back returns to whichever screen opened this one.
		finish();
	}
}
