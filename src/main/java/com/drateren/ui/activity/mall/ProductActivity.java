/*
 * Builds a product detail screen whose layout is picked by the "position" intent extra: "1" loads
 * one layout and sizes four images, while "2" loads another layout with three selectable option
 * views and sizes two images. Every image is stretched to the full screen width, and its height is
 * set from a fixed ratio. In the "2" layout, the three boolean fields record which option is
 * selected. Each click handler acts only when its option is not already selected: it swaps the
 * backgrounds and calls getScorenum with that option's figures. Utils.setScore runs last, after
 * whichever branch ran.
 */
package com.drateren.ui.activity.mall;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.PlusAndMinusUtil;
import com.drateren.util.Utils;

public class ProductActivity extends BaseActivity {
 
	TextView tv_titlename;
	/**
	 * Only the "2" branch reads these flags. bone starts true so the first option counts as
	 * selected from the outset, matching the figures passed to getScorenum right after that layout
	 * loads.
	 */
	boolean bone =true,btwo = false,bthree = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fetched before the branch because both layouts size their images from the screen width.
		DisplayMetrics metrics = IConstants.getDisplayMetrics(this);
		String myposition = getIntent().getStringExtra("position");
		PlusAndMinusUtil p = new PlusAndMinusUtil();
		// The caller must supply a "position" extra. Values other than "1" and "2" skip both
		// branches and go straight to Utils.setScore.
		if(myposition.equals("1")){
			setContentView(R.layout.productactivity);
			tv_titlename = (TextView) findViewById(R.id.title_name);
			tv_titlename.setText("产品详情");
			p.getScorenum(ProductActivity.this, 300, "12000", "300", "150", 8, "2000");
			
			ImageView im1 = (ImageView) findViewById(R.id.product_imageview1);
			ImageView im2 = (ImageView) findViewById(R.id.product_imageview2);
			ImageView im3 = (ImageView) findViewById(R.id.product_imageview3);
			ImageView im4 = (ImageView) findViewById(R.id.product_imageview4);
			
			ViewGroup.LayoutParams lp1 = im1.getLayoutParams();
			ViewGroup.LayoutParams lp2 = im2.getLayoutParams();
			ViewGroup.LayoutParams lp3 = im3.getLayoutParams();
			ViewGroup.LayoutParams lp4 = im4.getLayoutParams();
			// widthPixels*7/7 equals widthPixels because the multiplication runs first. Heights
			// use integer width*ratio/1000; with a 1080px width, the four images get 864, 1404,
			// 2656 and 2224 px.
			lp1.width = metrics.widthPixels*7/7;
			lp2.width = metrics.widthPixels*7/7;
			lp3.width = metrics.widthPixels*7/7;
			lp4.width = metrics.widthPixels*7/7;
			lp1.height =lp1.width * 800/1000;
			// Each edited LayoutParams is passed back through setLayoutParams so the new size is
			// applied.
			im1.setLayoutParams(lp1);
			lp2.height =lp2.width * 1300/1000;
			im2.setLayoutParams(lp2);
			lp3.height =lp3.width * 2460/1000;
			im3.setLayoutParams(lp3);
			lp4.height =lp4.width * 2060/1000;
			im4.setLayoutParams(lp4);
			
		}else if(myposition.equals("2")){
			setContentView(R.layout.productactivitytwo);
			((LinearLayout)findViewById (R.id.ll_serviceyear)).setVisibility(View.VISIBLE);
			tv_titlename = (TextView) findViewById(R.id.title_name);
			tv_titlename.setText("产品详情");
			
			// Declared final so the anonymous click listeners below can capture them.
			final ImageView one = (ImageView) findViewById(R.id.iv_oneyear);
			final ImageView two = (ImageView) findViewById(R.id.iv_twoyear);
			final ImageView three = (ImageView) findViewById(R.id.iv_threeyear);
		
			ImageView im1 = (ImageView) findViewById(R.id.product_imageview1);
			ImageView im2 = (ImageView) findViewById(R.id.product_imageview2);
			
			ViewGroup.LayoutParams lp1 = im1.getLayoutParams();
			ViewGroup.LayoutParams lp2 = im2.getLayoutParams();
			lp1.width = metrics.widthPixels*7/7;
			lp2.width = metrics.widthPixels*7/7;
			lp1.height =lp1.width * 800/1000;
			im1.setLayoutParams(lp1);
			lp2.height =lp2.width * 1740/1000;
			im2.setLayoutParams(lp2);
	
			// Uses the same figures as the first option's handler, so the screen opens consistent
			// with bone being true.
			p.getScorenum(ProductActivity.this, 300, "510", "599", "419", 8, "128");
			
			one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The guard stops a tap on the already-selected option from repeating the
					// background swap and the getScorenum call.
					if(!bone){
						bone = true;
						btwo = false;
						bthree = false;
						one.setBackgroundResource(R.drawable.bg_selected);
						two.setBackgroundResource(R.drawable.bg_unselected);
						three.setBackgroundResource(R.drawable.bg_unselected);
						p.getScorenum(ProductActivity.this, 300, "510", "599", "419", 8, "128");
					}
				}
			});
			two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(!btwo){
						bone = false;
						btwo = true;
						bthree = false;
						one.setBackgroundResource(R.drawable.bg_unselected);
						two.setBackgroundResource(R.drawable.bg_selected);
						three.setBackgroundResource(R.drawable.bg_unselected);
						p.getScorenum(ProductActivity.this, 300, "810", "899", "629", 8, "203");
					}
				}
			});
			three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(!bthree){
						bone = false;
						btwo = false;
						bthree = true;
						one.setBackgroundResource(R.drawable.bg_unselected);
						two.setBackgroundResource(R.drawable.bg_unselected);
						three.setBackgroundResource(R.drawable.bg_selected);
						p.getScorenum(ProductActivity.this, 300, "1210", "1299", "909", 8, "303");
					}
				}
			});
		}
		Utils.setScore(this);
	}
	/**
	 * Left empty; the option views use their own listeners set in onCreate.
	 */
	@Override
	public void onClick(View v) {

	}
	private void initXindian() {
		
	}
	@Override
	public void onBackClick(View view) {
		// The back action only closes this screen.
		finish();
	}

}
