/*
 * Hosts three recovery methods, SMS code, security questions and manual help, as pages of a
 * NoScrollViewPager switched by three title tabs. Each tab moves the pager to a fixed index and
 * recolours the tabs to mark the chosen one. The order of fragmentList, the order of views and the
 * indices in the listener must agree.
 */
package com.drateren.ui.activity.user.pwdforget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welsanex.pasm.R;

import java.util.ArrayList;
import java.util.List;

public class ForgetPwdActivity extends FragmentActivity {

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private NoScrollViewPager viewPager;
	/**
	 * Tab views in page order: index i marks pager page i in updateChooseTitle.
	 */
	private List<TextView> views;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		init();
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes the activity, whichever page is showing.
		finish();
	}

	private void init() {
		TextView txtPhone = (TextView) findViewById(R.id.txt_phone);
		TextView txtPwd = (TextView) findViewById(R.id.txt_pwd);
		TextView txtArtificial = (TextView) findViewById(R.id.txt_artificial);
		views = new ArrayList<TextView>();
		views.add(txtPhone);
		views.add(txtPwd);
		views.add(txtArtificial);
		txtPhone.setOnClickListener(listener);
		txtPwd.setOnClickListener(listener);
		txtArtificial.setOnClickListener(listener);
		FindPwdByPhoneFragment findByPhone = new FindPwdByPhoneFragment();
		fragmentList.add(findByPhone);

		FindPwdByProtectionFragment findByPwd = new FindPwdByProtectionFragment();
		fragmentList.add(findByPwd);
		FindPwdByArtificialFragment findByArtificial = new FindPwdByArtificialFragment();
		fragmentList.add(findByArtificial);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		// With three pages, a limit of 2 keeps every fragment alive, so typed input and a running
		// code countdown survive tab switches.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new FragmentPageAdapter(
				getSupportFragmentManager(), fragmentList, null, null));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setNoScroll(true);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_phone:
				// Each tab moves the pager and then restyles the tabs with the same index.
				viewPager.setCurrentItem(0);
				updateChooseTitle(0);
				break;
			case R.id.txt_pwd:
				viewPager.setCurrentItem(1);
				updateChooseTitle(1);
				break;
			case R.id.txt_artificial:
				viewPager.setCurrentItem(2);
				updateChooseTitle(2);
				break;
			}
		}
	};

	/**
	 * 更新选中的标题
	 * 
	 * @param position
	 */
	private void updateChooseTitle(int position) {
		// The chosen tab gets a white background with hint-gray text and the others get the
		// reverse; for position 1, tab 1 turns white while tabs 0 and 2 turn gray.
		for (int i = 0; i < views.size(); i++) {
			if (i == position) {
				views.get(i).setBackgroundColor(
						getResources().getColor(R.color.white));
				views.get(i).setTextColor(
						getResources().getColor(R.color.gray_text_hint));
			} else {
				views.get(i).setBackgroundColor(
						getResources().getColor(R.color.gray_text_hint));
				views.get(i).setTextColor(
						getResources().getColor(R.color.white));
			}
		}
	}
}
