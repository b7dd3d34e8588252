/*
 * Lists stored day and week entries, newest first, under a header view. init reads a count from
 * the "daynum" preferences, copies that many labels and zip file names from two parallel tables in
 * reverse order, and hands the labels to an inner adapter. Tapping a row opens
 * AfterSurgeryActivity with that row's label and file name.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.util.SharePrefenceUtil;

public class DayListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView listview;
	View headView;

	/**
	 * Stays at 1 unless the stored count is positive.
	 */
	int daynum = 1;
	int fillIndex = 0;

	// 显示名称数组
	String[] arr;
	// 文件名 数组
	String[] arr_filename;
	/**
	 * listname and filename are parallel, with 58 entries each: days 1 to 7, then weeks 2 to 52.
	 * This means daynum must be between 1 and 58.
	 */
	String[] listname = { "第1天", "第2天", "第3天", "第4天", "第5天", "第6天", "第7天", "第2周", "第3周",
			"第4周", "第5周", "第6周", "第7周", "第8周", "第9周", "第10周", "第11周", "第12周", "第13周",
			"第14周", "第15周", "第16周", "第17周", "第18周", "第19周", "第20周", "第21周", "第22周",
			"第23周", "第24周", "第25周", "第26周", "第27周", "第28周", "第29周", "第30周", "第31周",
			"第32周", "第33周", "第34周", "第35周", "第36周", "第37周", "第38周", "第39周", "第40周",
			"第41周", "第42周", "第43周", "第44周", "第45周", "第46周", "第47周", "第48周", "第49周",
			"第50周", "第51周", "第52周" };
	String[] filename = { "day_1.zip", "day_2.zip", "day_3.zip", "day_4.zip",
			"day_5.zip", "day_6.zip", "day_7.zip", "week_2.zip", "week_3.zip",
			"week_4.zip", "week_5.zip", "week_6.zip", "week_7.zip",
			"week_8.zip", "week_9.zip", "week_10.zip", "week_11.zip",
			"week_12.zip", "week_13.zip", "week_14.zip", "week_15.zip",
			"week_16.zip", "week_17.zip", "week_18.zip", "week_19.zip",
			"week_20.zip", "week_21.zip", "week_22.zip", "week_23.zip",
			"week_24.zip", "week_25.zip", "week_26.zip", "week_27.zip",
			"week_28.zip", "week_29.zip", "week_30.zip", "week_31.zip",
			"week_32.zip", "week_33.zip", "week_34.zip", "week_35.zip",
			"week_36.zip", "week_37.zip", "week_38.zip", "week_39.zip",
			"week_40.zip", "week_41.zip", "week_42.zip", "week_43.zip",
			"week_44.zip", "week_45.zip", "week_46.zip", "week_47.zip",
			"week_48.zip", "week_49.zip", "week_50.zip", "week_51.zip",
			"week_52.zip" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daylistactivity);
		init();

	}

	private void init() {
		listview = (ListView) findViewById(R.id.listview_daylist);
		SharePrefenceUtil s = new SharePrefenceUtil(this, "daynum");
		int getday= s.getShuHouDayNum();
		if(getday>0){
			daynum=getday;
		}
		arr = new String[daynum];
		arr_filename = new String[daynum];
		
		// 倒序填充，最新的一项排在最前
		for (int i = daynum - 1; i >= 0; i--) {
			arr[fillIndex] = listname[i];
			arr_filename[fillIndex] = filename[i];
			fillIndex++;
		}
		listview.setOnItemClickListener(this);
		getHeadView();
		if (headView != null) {
			listview.addHeaderView(getHeadView());
		}
		listview.setAdapter(new MyAdapter());

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private View getHeadView() {
		headView = LayoutInflater.from(this).inflate(R.layout.view_days, null);
		return headView;
	}

	public void onClick(View v) {
	}

	public void onBackClick(View view) {
		finish();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 位置0是列表头
		if (position != 0) {
			Intent intent = new Intent(this, AfterSurgeryActivity.class);
			// The header takes position 0, so list position n maps to array index n - 1; position
			// 1 is the newest entry.
			intent.putExtra("day", arr[position - 1]);
			intent.putExtra("filename", arr_filename[position - 1]);
			startActivity(intent);
		}

	}

	class MyAdapter extends BaseAdapter {

		public int getCount() {
			return arr.length;
		}

		public Object getItem(int position) {

			return arr[position];
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row already carries its Holder in the tag, so only new rows are inflated
			// and looked up.
			if (convertView == null) {
				holder = new Holder();
				convertView = getLayoutInflater().inflate(
						R.layout.daylist_item, null);
				holder.tv=(TextView) convertView.findViewById(R.id.daylistitem_textview);
				convertView.setTag(holder);
			} else {
				holder=(Holder) convertView.getTag();
			}
			holder.tv.setText(arr[position]);
			return convertView;
		}
		
		class Holder {
			
			TextView tv;
			
		}

	}

}
