/*
 * Supplies the rows of a lecture list from a list of ActivityItem objects. getView inflates the
 * activitieslist_item layout only when no recycled view is passed in. It keeps that row's five
 * child views in a Holder stored as the view's tag and reuses the Holder on later calls. The
 * review flag is fixed at construction. It chooses between one review icon on every row and a
 * status icon worked out from each item's activity status and apply flag.
 */
package com.drateren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.moudle.ActivityItem;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;

/**
 * 讲座列表适配器
 */
public class LectureAdapter extends BaseAdapter{
	/**
	 * Held by reference, so changes made by the caller to this list appear the next time the list
	 * view refreshes.
	 */
	ArrayList<ActivityItem> list;
	LayoutInflater inflater;
	 /**
	  * False unless the three-argument constructor passes true; getView reads it on every call.
	  */
	 boolean  review =false;
	/**
	 * 
	 * 创建一个新的实例 ListAdapter.  
	 * 适配器
	 * @param activities
	 * @param ac
	 */
	public LectureAdapter(ArrayList<ActivityItem> activities, BaseActivity ac) {
		list = activities;
		inflater = ac.getLayoutInflater();
	}
	
	/**
	 * 
	 * 创建一个新的实例 LectureAdapter.  
	 *  适配器
	 * @param activities
	 * @param ac
	 * @param b
	 */
	public LectureAdapter(ArrayList<ActivityItem> activities, BaseActivity ac,boolean b) {
		list = activities;
		inflater = ac.getLayoutInflater();
		review= b;
       
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		// Row ids are plain positions, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and cached in a new Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.activitieslist_item, null);
			holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_themetype = (TextView) convertView.findViewById(R.id.themetype);
			holder.tv_speaker = (TextView) convertView.findViewById(R.id.tv_speaker);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ActivityItem item = list.get(position);
		
		 // In review mode the status and apply fields are never read.
		 if(review){
			 holder.img_status.setImageResource(R.drawable.icon_review);
		 }else{
			 
			 //活动状态
				 holder.img_status.setImageDrawable(null);
				 // The icon was cleared just above, so a null status, or one outside "1" to "5",
				 // leaves the row with no icon instead of one left over from a recycled row.
				 if (item.getActivityStatus() != null) {
						String activityStatus = item.getActivityStatus();
						if (activityStatus.equals("1")) {//即将开始
							holder.img_status.setImageResource(R.drawable.icon_application_will_start);
						} else if (activityStatus.equals("2")) {//报名中
							holder.img_status.setImageResource(R.drawable.icon_application_apply);
						} else if (activityStatus.equals("3")) {//报名满
							holder.img_status.setImageResource(R.drawable.icon_application_apply_finish);
						} else if (activityStatus.equals("4")) {//活动中
							holder.img_status.setImageResource(R.drawable.icon_application_has_apply);
						} else if (activityStatus.equals("5")) {//超期
							holder.img_status.setImageResource(R.drawable.icon_application_finish);
						}
					}
						
				//这个是我的讲座那里
				if(item.getIsApply() != null)
				{
					// This check runs after the status check, so a non-null apply flag replaces
					// any status icon. Only the exact string "True" gives the apply icon; any
					// other value, such as "true" or "False", gives the apply-finished icon.
					if(item.getIsApply().equals("True")){
						holder.img_status.setImageResource(R.drawable.icon_application_apply);
					}else
					{
						holder.img_status.setImageResource(R.drawable.icon_application_apply_finish);
					}
				}
 }
		// The four text fields are set on every call, whether the row is new or recycled.
		holder.tv_title.setText(item.getActivityName());
		holder.tv_time.setText(item.getStartTime());
		holder.tv_themetype.setText(item.getActivityTypeText());
		holder.tv_speaker.setText(item.getDoctorName());
		return convertView;
	}
	
	class Holder {
		ImageView img_status;
		TextView tv_title, tv_time, tv_themetype,tv_speaker;
	}
}
