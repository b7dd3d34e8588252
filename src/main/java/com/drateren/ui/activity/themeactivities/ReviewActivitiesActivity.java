/*
 * Lists past activities one page of 15 at a time and opens MyActivitiesDetailsActivity for a
 * tapped item. Each request sends numpage, the page size "15" and "2", with "-1" and an empty
 * token as the user when nobody is logged in. showOnPost appends each returned page to mylist,
 * creating the adapter on the first result and refreshing it afterwards. A footer row loads the
 * next page when tapped and is hidden once a page comes back with fewer than 15 items.
 */
package com.drateren.ui.activity.themeactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsanex.pasm.R;
import com.drateren.adapter.LectureAdapter;
import com.drateren.moudle.ActivityItem;
import com.drateren.network.Presistence;
import com.drateren.presistence.myactivitiestheme.GetActivityListAction;
import com.drateren.presistence.myactivitiestheme.GetActivityListModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;

//活动回顾
public class ReviewActivitiesActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	ListView listview;
	ImageView noneImg;
	View footView;
	//获取信息
	GetActivityListModule getactivitylistmodule;

	/**
	 * Starts at 1 and is incremented before each next-page request; it is never reset.
	 */
	int numpage=1;//请求哪一页
	
	LectureAdapter adapter;//适配器

	/**
	 * Holds every page received so far; the adapter is built on this same list, so appending and
	 * calling notifyDataSetChanged shows new items.
	 */
	ArrayList<ActivityItem> mylist = new ArrayList<ActivityItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviewactivitiesactivity);
		init();

		//根据是否登录来决定请求参数
		if(!isLogin()){

			// A logged-out request uses "-1" as the user id and an empty login token.
			getActivityList("-1", "");
			
			
		}else{

			getActivityList(getUserInfo().getUserID(), getUserInfo().getLoginToken());
			
		}
	}
	
	private void init(){
		
		getactivitylistmodule=new GetActivityListModule();
		listview=(ListView) findViewById(R.id.listview);
		
		noneImg=(ImageView) findViewById(R.id.img_none);
		
		// Inflated without a parent and added before setAdapter is called in showOnPost; the
		// footer is therefore also the last row, at position mylist.size().
		footView = LayoutInflater.from(this).inflate(R.layout.doctorview_list_next, null);
		listview.addFooterView(footView);
		ImageView im=(ImageView) footView.findViewById(R.id.doctorview_imageview_next);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first tap asks for page 2, since page 1 is loaded in onCreate.
				numpage++;
				
				if(!isLogin()){

					getActivityList("-1", "");
					
					
				}else{

					getActivityList(getUserInfo().getUserID(), getUserInfo().getLoginToken());
					
				}
				
			}
		});
		
		listview.setOnItemClickListener(this);
	}

	/**
	 * Only a view with id R.id.myactivities does anything here; it opens MyActivitiesActivity.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.myactivities:
			Intent intent=new Intent(this,MyActivitiesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	
	public void showOnPost(){
		
		if (getactivitylistmodule.isReturn) {
			getactivitylistmodule.isReturn = false;
			if(this.isSuccess(getactivitylistmodule)){

				ArrayList<ActivityItem> list=getactivitylistmodule.list;
				
				// The empty image shows only when both this page and all earlier pages are empty;
				// a later empty page keeps the list visible.
				if(list.size()==0 && mylist.size()==0){
					noneImg.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else{
					noneImg.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				
				// A short page is taken as the last one: pages of 15, 15 and 7 items hide the
				// footer after the third response.
				if(list.size()<15){
					footView.setVisibility(View.GONE);
				}
				
				// On the first response the adapter is created, even for an empty page; later
				// responses only append and refresh.
				if(mylist.size()==0)
				{
					for(int i=0;i<list.size();i++)
						mylist.add(list.get(i));
					
				    adapter=new LectureAdapter(mylist, this,true);
					
					listview.setAdapter(adapter);
				}
				else{
					for(int i=0;i<list.size();i++){
					mylist.add(list.get(i));
				  }
					adapter.notifyDataSetChanged();
				}
				
			}else{
				this.handleErrorMessage(getactivitylistmodule);
			}
		}
		// Here the base handling runs after this screen's own result handling.
		super.showOnPost();
	}
	
	//获取活动列表
	private void getActivityList(String userid,String logintoken) {
		// The page size "15" must match the threshold of 15 that showOnPost and onItemClick use to
		// detect the last page.
		GetActivityListAction getactivitylistaction = new GetActivityListAction(userid, logintoken,String.valueOf(numpage), "15","2");
		// 做事情去干，并告诉他干完事回来跟我说一声
		Presistence presistence = new Presistence(this);
		// 快去干事情吧
		startThread(getactivitylistaction, getactivitylistmodule,presistence);
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves long presses unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 底部的翻页项不对应任何活动
		if(position<mylist.size())
		{
		// The detail screen reads its request id from "ThemeActivitiesID"; "ActivityType" is
		// passed along with it.
		Intent intent=new Intent(this,MyActivitiesDetailsActivity.class);
		intent.putExtra("ThemeActivitiesID", mylist.get(position).getActivityID());
		intent.putExtra("ActivityType", mylist.get(position).getActivityType());
		startActivity(intent);
		}
		
		// A tap on the footer row loads the next page, as its image does. The "最末页" toast
		// appears instead when the last page received had fewer than 15 items.
		if(position==mylist.size())//最后一项
		{
			// numpage is incremented before the check, so it also grows when only the toast is
			// shown.
			numpage++;
			if(getactivitylistmodule.list.size()<15)
			{
				toast("最末页");
			}else if(!isLogin()){
				getActivityList("-1", "");
			}else{
				getActivityList(getUserInfo().getUserID(), getUserInfo().getLoginToken());
			}
		}
	}
}
