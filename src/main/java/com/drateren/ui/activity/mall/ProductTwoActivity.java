/*
 * Shows one of four product layouts chosen by the "position" extra ("1", "2", "xinshuai1" or
 * "xinshuai2"). It calls getScorenum with that product's figures and then runs one matching init
 * method. Each init method decodes drawable resources into Bitmap fields and puts them in
 * ImageViews; two of them also stretch the images to screen width at fixed height ratios. The
 * Bitmap fields link the init methods to onDestroy, which recycles whichever ones were filled.
 * Because only one init method runs per instance, which fields end up non-null depends on the
 * branch taken.
 */
package com.drateren.ui.activity.mall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.PlusAndMinusUtil;
import com.drateren.util.Utils;

public class ProductTwoActivity extends BaseActivity {
	
	TextView tv_titlename;
	Bitmap bitmap1;
	Bitmap bitmap2;
	Bitmap bitmap3;
	Bitmap bitmap4;
	Bitmap xutangBitmap1;
	Bitmap xutangBitmap2;
	DisplayMetrics metrics;
	ImageView im1;
	Drawable drawable;
	ViewGroup.LayoutParams lp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field and set before any init method runs, because lenewInit and
		// xutangyingpingInit read it.
		metrics = IConstants.getDisplayMetrics(this);
		String myposition = getIntent().getStringExtra("position");
		
		PlusAndMinusUtil p = new PlusAndMinusUtil();
		// Values that match no branch load no layout, run no init method, and go straight to
		// Utils.setScore.
		if(myposition.equals("1")){
			setContentView(R.layout.product_xuetang_activity);
			p.getScorenum(ProductTwoActivity.this, 300, "299", "299", "150", 0, "150");
			xutangInit();
		}else if(myposition.equals("2")){
			setContentView(R.layout.productactivitythree);
			p.getScorenum(ProductTwoActivity.this, 300, "299", "299", "150", 0, "299");
			xutangyingpingInit();
		}
		else if(myposition.equals("xinshuai1")){
			setContentView(R.layout.product_xinshuai3);
			p.getScorenum(ProductTwoActivity.this, 300, "1999", "1999", "600", 0, "1399");
			shizhiInit();
		}else if(myposition.equals("xinshuai2")){
			setContentView(R.layout.product_xinshuai2);
			p.getScorenum(ProductTwoActivity.this, 300, "1999", "1999", "1200", 0, "799");
			lenewInit();
		}	
		// Runs after whichever branch was taken.
		Utils.setScore(this);
	}
	
	/**
	 * Fills only bitmap1 and bitmap2, so onDestroy recycles just those two. With a 720px width,
	 * the two images become 720x576 and 720x1944, since height is width*ratio/1000 in integer
	 * math.
	 */
	private void lenewInit() {
		bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.xs0000);
		bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.xs001);
		
		ImageView im1 = (ImageView) findViewById(R.id.img1);
		ImageView im2 = (ImageView) findViewById(R.id.img2);
		
		im1.setImageBitmap(bitmap1);
		im2.setImageBitmap(bitmap2);
		
		ViewGroup.LayoutParams lp1 = im1.getLayoutParams();
		ViewGroup.LayoutParams lp2 = im2.getLayoutParams();
		lp1.width = metrics.widthPixels*7/7;
		lp2.width = metrics.widthPixels*7/7;
		lp1.height =lp1.width * 800/1000;
		im1.setLayoutParams(lp1);
		lp2.height =lp2.width * 2700/1000;
		im2.setLayoutParams(lp2);
		
	}

	/**
	 * Sets the two bitmaps without touching the view sizes, so the layout file's own dimensions
	 * apply.
	 */
	private void shizhiInit() {
		bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.product_shows5_1);
		bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.product_shows5_2);
		ImageView im1 = (ImageView) findViewById(R.id.img1);
		ImageView im2 = (ImageView) findViewById(R.id.img2);
		
		im1.setImageBitmap(bitmap1);
		im2.setImageBitmap(bitmap2);
	}
	/**
	 * Decodes five bitmaps, skipping bitmap3, which stays null and is passed over by onDestroy's
	 * null check. With a 1080px width, the heights come to 864, 1242, 2430, 2851 and 1857 px.
	 */
	private void xutangyingpingInit() {
		bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.xt0000);
		bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.xt001);
		bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.xt003);
		xutangBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.xt005);
		xutangBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.xt006);
		
		ImageView im1 = (ImageView) findViewById(R.id.img1);
		ImageView im2 = (ImageView) findViewById(R.id.img2);
		ImageView im4 = (ImageView) findViewById(R.id.img4);
		ImageView im5 = (ImageView) findViewById(R.id.img5);
		ImageView im6 = (ImageView) findViewById(R.id.img6);
		
		im1.setImageBitmap(bitmap1);
		im2.setImageBitmap(bitmap2);
		
		im4.setImageBitmap(bitmap4);
		im5.setImageBitmap(xutangBitmap1);
		im6.setImageBitmap(xutangBitmap2);
		
		ViewGroup.LayoutParams lp1 = im1.getLayoutParams();
		ViewGroup.LayoutParams lp2 = im2.getLayoutParams();
		ViewGroup.LayoutParams lp4 = im4.getLayoutParams();
		ViewGroup.LayoutParams lp5 = im5.getLayoutParams();
		ViewGroup.LayoutParams lp6 = im6.getLayoutParams();
		lp1.width = metrics.widthPixels*7/7;
		lp2.width = metrics.widthPixels*7/7;
		lp4.width = metrics.widthPixels*7/7;
		lp5.width = metrics.widthPixels*7/7;
		lp6.width = metrics.widthPixels*7/7;
		lp1.height =lp1.width * 800/1000;
		im1.setLayoutParams(lp1);
		lp2.height =lp2.width * 1150/1000;
		im2.setLayoutParams(lp2);
		
		lp4.height =lp4.width * 2250/1000;
		im4.setLayoutParams(lp4);
		lp5.height =lp5.width * 2640/1000;
		im5.setLayoutParams(lp5);
		lp6.height =lp6.width * 1720/1000;
		im6.setLayoutParams(lp6);
		
	}


	/**
	 * Fills all four bitmap fields but leaves the image sizes as set in the layout.
	 */
	private void xutangInit() {
		bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.product_shows3_01);
		bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.product_shows3_01_02);
		bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.product_shows3_02);
		bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.product_shows3_03);
		
		ImageView im1 = (ImageView) findViewById(R.id.img1);
		ImageView im2 = (ImageView) findViewById(R.id.img2);
		ImageView im3 = (ImageView) findViewById(R.id.img3);
		ImageView im4 = (ImageView) findViewById(R.id.img4);
		
		im1.setImageBitmap(bitmap1);
		im2.setImageBitmap(bitmap2);
		im3.setImageBitmap(bitmap3);
		im4.setImageBitmap(bitmap4);
		
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onDestroy() {
		// Each field is checked for null because only the bitmaps decoded by the init method that
		// ran exist. recycle frees the pixel memory, and nulling the field drops the reference.
		// All of this happens before super.onDestroy.
		if(bitmap1 != null){
			bitmap1.recycle();
			bitmap1 = null;
		}
		if(bitmap2 != null){
			bitmap2.recycle();
			bitmap2 = null;
		}
		if(bitmap3 != null){
			bitmap3.recycle();
			bitmap3 = null;
		}
		if(bitmap4 != null){
			bitmap4.recycle();
			bitmap4 = null;
		}
		if(xutangBitmap1 != null){
			xutangBitmap1.recycle();
			xutangBitmap1 = null;
		}
		if(xutangBitmap2 != null){
			xutangBitmap2.recycle();
			xutangBitmap2 = null;
		}
		super.onDestroy();
	}
}
