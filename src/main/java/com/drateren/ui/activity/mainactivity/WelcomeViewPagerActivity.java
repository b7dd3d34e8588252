/*
 * Four-page intro pager shown on first use. onCreate inflates the pages into mPageViews, and the
 * inner adapter serves them to the ViewPager. Touching the last page goes to the main screen if
 * AppContext.HasLogin is set and to login otherwise, records first use in the firstinapp
 * preferences, and finishes. Back is handled as a press-twice-to-exit gesture within eight
 * seconds.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.util.SharePrefenceUtil;

import java.util.ArrayList;

public class WelcomeViewPagerActivity extends BaseActivity {

	private ViewPager mViewPager;
	private ArrayList<View> mPageViews;
	LayoutInflater mInflater;
	private ImageView[] mImageViews;
	/**
	 * Serves the inflated views straight from mPageViews; each page's view is its own key object,
	 * so isViewFromObject is an identity check and instantiateItem and destroyItem just add or
	 * remove that view.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null and ignoring restoreState keeps no pager state across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}
	Intent getIntent;
	SharePrefenceUtil firstUsePrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstUsePrefs = new SharePrefenceUtil(WelcomeViewPagerActivity.this,
				"firstinapp");
		setContentView(R.layout.welcomeviewpageractivity);
		
		mInflater = getLayoutInflater();
		mPageViews = new ArrayList<View>();
		mPageViews.add(mInflater.inflate(R.layout.welcomeitem0, null));
		mPageViews.add(mInflater.inflate(R.layout.welcomeitem1, null));
		mPageViews.add(mInflater.inflate(R.layout.welcomeitem3, null));
		mPageViews.add(mInflater.inflate(R.layout.welcomeitem4, null));
		mImageViews = new ImageView[mPageViews.size()];
		
		// Index 3 is the last page added, inflated from welcomeitem4.
		mPageViews.get(3).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(AppContext.HasLogin == true){
					Intent intent = new Intent(WelcomeViewPagerActivity.this,MainActivity.class);
					startActivity(intent);
				}else{
					FirstIntentToLogin();
				}
				//首次使用APP
				firstUsePrefs.setFirstUseApp();
				WelcomeViewPagerActivity.this.finish();
				// Returning false leaves the touch unconsumed; the screen is already finishing.
				return false;
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	@Override
	public void onClick(View v) {

	}
	@Override
	public void onBackClick(View view) {

	}
	
    /**
     * Time of the last back press in ms; starting at 0 makes the first press always exceed the
     * 8000 ms window, so it only shows the toast.
     */
    long firstTime=0;  
    public boolean onKeyUp(int keyCode, KeyEvent event) {  
  
         // Example: presses at t and t+3000 ms exit; presses 9000 ms apart just show the toast
         // again and reset firstTime.
         if(keyCode==KeyEvent.KEYCODE_BACK){  
                 long secondTime=System.currentTimeMillis();  
                 if(secondTime-firstTime>8000){                                      //如果两次按键时间间隔大于8秒，则不退出  
                     Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();  
                     firstTime=secondTime;                                           //更新firstTime  
                     return true;                                                         
                 }else{                                                                      //两次按键小于8秒时，退出应用  
                     // Ends the whole process rather than just this activity.
                     System.exit(0);                                                   
                 }                               
         }         
         // Other keys get the default handling.
         return super.onKeyUp(keyCode, event);  
     } 
}
