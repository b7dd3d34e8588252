/*
 * Shows a paged list of activities, fetched 15 items per page, with the page index held in
 * numpage. onCreate and both load-more triggers (the footer image and a tap on the footer row)
 * call getActivityList, which sends the logged-in user's ID and token, or -1 and an empty token
 * for guests. showOnPost reads each reply from the shared getactivitylistmodule, appends it to
 * mylist and refreshes a single LectureAdapter. Tapping a real row opens
 * MyActivitiesDetailsActivity for that item.
 */
package com.drateren.ui.activity.themeactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.adapter.LectureAdapter;
import com.drateren.moudle.ActivityItem;
import com.drateren.network.Presistence;
import com.drateren.presistence.myactivitiestheme.GetActivityListAction;
import com.drateren.presistence.myactivitiestheme.GetActivityListModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;

public class MainActivitiesActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	TextView tv_myactivities;
	GetActivityListModule getactivitylistmodule;
	LectureAdapter adapter;
	/**
	 * 1-based page index. Each follow-up request increments it first, and getActivityList reads
	 * the field when it builds the action.
	 */
	int numpage= 1;
	ListView listview;
	View footView;
	ImageView noneImg;
	/**
	 * Holds every page received so far. The adapter is backed by this same list, so appending and
	 * calling notifyDataSetChanged is enough to show new rows.
	 */
	ArrayList<ActivityItem> mylist = new ArrayList<ActivityItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitieslist);
		init();
		
		if(isLogin()){
			getActivityList(getUserInfo().getUserID(),getUserInfo().getLoginToken());
		}else{
			getActivityList("-1","");
		}
	}

	private void init(){
		getactivitylistmodule = new GetActivityListModule();
		tv_myactivities = (TextView)findViewById(R.id.myactivities);
		listview = (ListView)findViewById(R.id.listview);
		noneImg = (ImageView)findViewById(R.id.img_none);
		footView = LayoutInflater.from(this).inflate(R.layout.doctorview_list_next, null);
		listview.addFooterView(footView);
		ImageView im = (ImageView)footView.findViewById(R.id.doctorview_imageview_next);
		im.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				numpage++;
				if(isLogin()){
					getActivityList(getUserInfo().getUserID(),getUserInfo().getLoginToken());
				}else {
					getActivityList("-1", "");
				}
			}
		});
		listview.setOnItemClickListener(this);
		tv_myactivities.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.myactivities:
				Intent intent = new Intent(MainActivitiesActivity.this,ReviewActivitiesActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void showOnPost() {
		if(getactivitylistmodule.isReturn){
			getactivitylistmodule.isReturn =false;
			if(isSuccess(getactivitylistmodule)){
				ArrayList<ActivityItem> list = getactivitylistmodule.list;
				// The empty image appears only when this reply and all earlier pages are empty;
				// once any row exists, an empty later page keeps the list visible.
				if(list.size()==0 && mylist.size()==0){
					noneImg.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else{
					noneImg.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				// A page shorter than 15 marks the end. For example, pages of 15 and then 7 give
				// 22 rows, and the footer is hidden after the second reply.
				if(list.size()<15){
					footView.setVisibility(View.GONE);
				}
				// The adapter is created and attached only while mylist is still empty; later
				// pages are appended to the same list and the adapter is only notified.
				if(mylist.size()==0){
					for(int i=0;i<list.size();i++){
						mylist.add(list.get(i));
					}
					adapter = new LectureAdapter(mylist,MainActivitiesActivity.this);
					listview.setAdapter(adapter);
				}else{
					for(int i=0;i<list.size();i++){
						mylist.add(list.get(i));
					}
					adapter.notifyDataSetChanged();

				}

			}else{
				handleErrorMessage(getactivitylistmodule);
			}

		}
		super.showOnPost();
	}

	private void getActivityList(String userid,String logintoken){
		// The page size of 15 here matches the less-than-15 end checks in showOnPost and
		// onItemClick.
		GetActivityListAction getactivitylistaction = new GetActivityListAction(userid, logintoken,String.valueOf(numpage), "15","1");
		Presistence presistence = new Presistence(this);
		startThread(getactivitylistaction,getactivitylistmodule,presistence);
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the footer row sits at position == mylist.size()
		if(position<mylist.size()){
			Intent intent = new Intent(MainActivitiesActivity.this,MyActivitiesDetailsActivity.class);
			intent.putExtra("ThemeActivitiesID", mylist.get(position).getActivityID());
			intent.putExtra("ActivityType",mylist.get(position).getActivityType());
			startActivity(intent);
		}
		// Selecting the footer as a list row loads the next page, as its image does.
		if(position==mylist.size()){
			numpage++;
			// The last page is judged by the size of the most recent reply, not by the total
			// loaded so far.
			if(getactivitylistmodule.list.size()<15){
				toast("最末页");
			}else if(isLogin()){
				getActivityList(getUserInfo().getUserID(),getUserInfo().getLoginToken());
			}else{
				getActivityList("-1", "");
			}
		}
	}

}
