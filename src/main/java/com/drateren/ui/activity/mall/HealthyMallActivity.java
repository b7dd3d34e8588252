/*
 * Menu screen where one image opens ExpertEonsultationActivity and four others open
 * WebViewActivity on shop pages. onClick first works out a user id, which is the logged-in
 * patient's id or "-1", and appends it to the chosen URL.
 */
package com.drateren.ui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.web.WebViewActivity;
import com.drateren.util.Utils;

public class HealthyMallActivity extends BaseActivity{
	
	ImageView tv_xindian;
	ImageView tv_xinshuai;
	ImageView tv_xuetang;
	ImageView tv_call;
	DisplayMetrics metrics;
	ImageView rl_huizhen;
	View line1;
	View line2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthymallactivity);
		init();
	}

	private void init() {
		line1=findViewById(R.id.line1);
		line2=findViewById(R.id.line2);
		rl_huizhen=(ImageView) findViewById(R.id.rl_huizhen);
		tv_xindian=(ImageView) findViewById(R.id.tv_xindian);
		tv_xinshuai=(ImageView) findViewById(R.id.tv_xinshuai);
		tv_xuetang=(ImageView) findViewById(R.id.tv_xuetang);
		tv_call=(ImageView) findViewById(R.id.tv_call);
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		rl_huizhen.setOnClickListener(this);
		tv_xindian.setOnClickListener(this);
		tv_xinshuai.setOnClickListener(this);
		tv_xuetang.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		
		Utils.setScore(this);
	}

	@Override
	public void onClick(View v) {
		String userid;
		// The id is computed on every click, including the rl_huizhen click, which doesn't use it.
		if (isLogin())
		{
			userid=AppContext.getAppContext().getPatient().getPatientId();
		}else
		{
			userid = "-1";
		}
		Intent huizhen;
		Intent intent;
		Intent intent1;
		Intent intent2;
		Intent intent3;
		switch (v.getId()) {
		case R.id.rl_huizhen:
			huizhen=new Intent(HealthyMallActivity.this,ExpertEonsultationActivity.class);
			startActivity(huizhen);
			break;
		case R.id.tv_xindian:
			intent=new Intent(HealthyMallActivity.this, WebViewActivity.class);
			// The URL is the fixed host, then an IConstants.URLPRODUCT path, then the user id. A
			// visitor who is not logged in gets "...-1".
			intent.putExtra("url", "http://www.shop.example" + IConstants.URLPRODUCT.JIAINHU + userid);
			startActivity(intent);
			break;
		case R.id.tv_xinshuai:
			intent1=new Intent(HealthyMallActivity.this, WebViewActivity.class);
			intent1.putExtra("url", "http://www.shop.example" + IConstants.URLPRODUCT.XINSHUAI + userid);
			startActivity(intent1);
			break;
		case R.id.tv_xuetang:
			intent2=new Intent(HealthyMallActivity.this, WebViewActivity.class);
			intent2.putExtra("url", "http://www.shop.example" + IConstants.URLPRODUCT.XUETANG + userid);
			startActivity(intent2);
			break;
		// tv_call opens the JINJI web page rather than placing a phone call.
		case R.id.tv_call:
			intent3=new Intent(HealthyMallActivity.this, WebViewActivity.class);
			intent3.putExtra("url", "http://www.shop.example" + IConstants.URLPRODUCT.JINJI + userid);
			startActivity(intent3);
			// Any other view id matches no case and does nothing.
			break;
		}
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}

}
