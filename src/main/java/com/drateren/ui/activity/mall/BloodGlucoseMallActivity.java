/*
 * Shows two product tiles sized from the screen width, and opens ProductTwoActivity for whichever
 * tile is tapped. onCreate sets the layout before init, because init looks up the tiles, registers
 * this activity as their click listener and resizes them. Each tap passes a "position" string
 * extra to the product screen.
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

public class BloodGlucoseMallActivity extends BaseActivity {
	
	
	RelativeLayout product1;
	RelativeLayout product2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bloodglucosemallactivity);
		
		init();
	}
	
	private void init()
	{
		product1 = (RelativeLayout) findViewById(R.id.product1);
		product2 = (RelativeLayout) findViewById(R.id.product2);
		product1.setOnClickListener(this);
		product2.setOnClickListener(this);
		
		DisplayMetrics metrics = IConstants.getDisplayMetrics(this);

		setLayoutParameter(product1, metrics);
		setLayoutParameter(product2, metrics);

		Utils.setScore(this);
	}
	
	private void setLayoutParameter(RelativeLayout rl,	DisplayMetrics metrics) {
		ViewGroup.LayoutParams lp = rl.getLayoutParams();
		// Width is half the screen minus 40 px, and height is twice that width minus 20. For
		// example, a 1080 px wide screen gives 1080/2 - 40 = 500 wide and 500*2 - 20 = 980 high.
		lp.width = metrics.widthPixels / 2 - 40;
		lp.height = lp.width * 2 - 20;
		rl.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// product1 sends "2" and product2 sends "1", so the tile order and the extra values run
		// opposite ways; keep the two in step if the layout changes.
		case R.id.product1:
			Intent intent=new Intent(this, ProductTwoActivity.class);
			intent.putExtra("position", "2");
			startActivity(intent);
			break;
		case R.id.product2:
			Intent intent1=new Intent(this, ProductTwoActivity.class);
			intent1.putExtra("position", "1");
			startActivity(intent1);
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
