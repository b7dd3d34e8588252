/*
 * Shows the manual-help page of password recovery, whose only live action is a tap on the phone
 * text that starts a call to a fixed number.
 */
package com.drateren.ui.activity.user.pwdforget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsanex.pasm.R;

import java.util.ArrayList;

public class FindPwdByArtificialFragment extends Fragment {

	View mainView;
	private ArrayList<Fragment>  fragmentList=new ArrayList<Fragment>();
	private ViewPager viewPager;
	private int currentnum;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, which is why the InflateParams lint warning is suppressed;
		// the container's layout params are not applied.
		mainView = inflater.inflate(R.layout.fragment_findby_artificial, null, false);
		TextView txtPhone = (TextView) mainView.findViewById(R.id.txt_phone);
		txtPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, so it needs
				// the CALL_PHONE permission, and startActivity throws SecurityException without
				// it.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
		
		return mainView;
	}
	/**
	 * Builds a three-page adapter from one phone page and two manual-help pages; it reads
	 * viewPager from mainView, so it must run only after onCreateView has inflated the layout.
	 */
	private void initViewPager(){
		FindPwdByPhoneFragment findByPhone = new FindPwdByPhoneFragment();
		fragmentList.add(findByPhone);
		FindPwdByArtificialFragment findByArtificial = new FindPwdByArtificialFragment();
		fragmentList.add(findByArtificial);
		FindPwdByArtificialFragment findByEmial = new FindPwdByArtificialFragment();
		fragmentList.add(findByEmial);
		viewPager=(ViewPager)mainView.findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPageAdapter(getActivity()
				.getSupportFragmentManager(), fragmentList, null, null));
	}
}
