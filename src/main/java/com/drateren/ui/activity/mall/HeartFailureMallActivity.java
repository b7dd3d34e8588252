/*
 * Shows two heart-failure product tiles sized from the screen width, and opens ProductTwoActivity
 * with a "position" extra of "xinshuai1" or "xinshuai2". init must run after setContentView,
 * because it looks up and resizes the tiles.
 */
package com.drateren.ui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welsanex.pasm.R;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.Utils;

public class HeartFailureMallActivity extends BaseActivity {
	
	RelativeLayout xs1;
	RelativeLayout xs2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heartfailuremallactivity1);
		
		init();
	}
	
	private void init()
	{
		xs1 = (RelativeLayout) findViewById(R.id.xs1);
		xs2 = (RelativeLayout) findViewById(R.id.xs2);
		xs1.setOnClickListener(this);
		xs2.setOnClickListener(this);
		
		DisplayMetrics metrics = IConstants.getDisplayMetrics(this);

		setLayoutParameter(xs1, metrics);
		setLayoutParameter(xs2, metrics);

		Utils.setScore(this);
	}
	
	private void setLayoutParameter(RelativeLayout rl,	DisplayMetrics metrics) {
		ViewGroup.LayoutParams lp = rl.getLayoutParams();
		// A 720 px wide screen gives 720/2 - 40 = 320 wide and 320*2 - 20 = 620 high.
		lp.width = metrics.widthPixels / 2 - 40;
		lp.height = lp.width * 2 - 20;
		rl.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		
		// Views other than the two tiles are ignored.
		switch (v.getId()) {
		case R.id.xs1:
			Intent intent=new Intent(this, ProductTwoActivity.class);
			intent.putExtra("position", "xinshuai1");
			startActivity(intent);
			break;
		case R.id.xs2:
			Intent xinshuai2=new Intent(this, ProductTwoActivity.class);
			xinshuai2.putExtra("position", "xinshuai2");
			startActivity(xinshuai2);
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
}
