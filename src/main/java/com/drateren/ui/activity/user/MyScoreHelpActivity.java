/*
 * Shows the points help page as a vertical stack of question-and-answer items built from the fixed
 * entries in getData. init looks up the container, then appends one inflated item per entry in
 * list order. Each item's header toggles its own answer and arrow through a click listener that
 * holds that item's views. The ListAdapter class and the height helper support a list-based layout
 * instead, where the one expanded row is chosen by the shared tag and current_position fields.
 */
package com.drateren.ui.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @function: 积分帮助
 */
public class MyScoreHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Parent that addHelpView appends every item to, so it must be assigned in init before any
     * item is added.
     */
    LinearLayout container;
    /**
     * Row index that ListAdapter.getView draws expanded, but only while tag is true; with tag at
     * its default of false, every row is drawn collapsed.
     */
    int current_position;
    TextView tv_null;
    boolean tag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myscoreahelpctivity);
        init();
    }

    /**
     * Order matters: the views are found first because addHelpView writes into container.
     */
    private void init() {
        container = (LinearLayout) findViewById(R.id.ll_container);
        tv_null = (TextView) findViewById(R.id.tv_null);

		ArrayList<HashMap<String, String>> list = getData();
		for(int i=0;i<list.size();i++){
			this.addHelpView(list.get(i));
		}
    }
    
    /**
     * Inflating with a null parent means the item's root layout attributes are not applied, and
     * container.addView gives the item the container's default layout params.
     */
    private void addHelpView(HashMap<String, String> map){
    	View item = LayoutInflater.from(this).inflate(R.layout.myscorehelp_item, null);
    	// These views are final so the anonymous listener below can capture them, which means each
    	// item's listener toggles only its own answer and arrow.
    	final TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
    	final TextView tv_content = (TextView) item.findViewById(R.id.tv_content);
    	final ImageView iv_arrow = (ImageView) item.findViewById(R.id.iv_arrow);
    	LinearLayout ll_help = (LinearLayout) item.findViewById(R.id.ll_help);
    	
    	tv_title.setText(map.get("title"));
    	tv_content.setText(map.get("content"));
    	
    	// 点击展开或收起答案
    	ll_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The answer's current visibility is the only toggle state, so no extra field is
				// kept: a hidden answer is shown with a down arrow, and a shown one is hidden with
				// a right arrow.
				if(tv_content.getVisibility() == View.VISIBLE){
                    tv_content.setVisibility(View.GONE);
                    iv_arrow.setBackgroundResource(R.drawable.icon_arrow_right);
                }else{
                    tv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setBackgroundResource(R.drawable.icon_arrow_down);
                }
			}
		});
    	container.addView(item);
    }
    
    /**
     * @remarks：计算高度
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        android.widget.ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each
            // measurement, and measure(0, 0) measures it with no limit in either direction.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + 50 + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

    }
    
    /**
     * Rows come from the same title/content maps. Expansion is decided in getView from the outer
     * tag and current_position, so at most one row is drawn expanded and a recycled row always has
     * its state reset.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> list;

        public ListAdapter(ArrayList<HashMap<String, String>> data) {
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            Holder holder;
            // A fresh row stores its looked-up views in a Holder tag, so a recycled row reuses
            // them instead of searching again.
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(
                        R.layout.myscorehelp_item, null);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.iv_arrow = (ImageView) convertView
                        .findViewById(R.id.iv_arrow);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_title.setText(list.get(position).get("title"));
            holder.tv_content.setText(list.get(position).get("content"));

            // With tag true, only the row whose index equals current_position is expanded; all
            // others fall to the collapsed branch.
            if (tag && current_position == position) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_arrow.setBackgroundResource(R.drawable.arrow_greydown);
                Log.i("hz", position + "_" + tag);
            } else {
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_arrow.setBackgroundResource(R.drawable.arrow_greyright);
                tv_null.setVisibility(View.GONE);
            }

            return convertView;
        }

        class Holder {
            TextView tv_title;
            TextView tv_content;
            ImageView iv_arrow;
        }
    }

    /**
     * Returns a new list of seven entries on every call, each a separate map keyed by title and
     * content, in display order. The line breaks inside two titles fix where those long questions
     * wrap.
     */
    public ArrayList<HashMap<String, String>> getData() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        
        map = new HashMap<String, String>();
        map.put("title", "什么是积分？");
        map.put("content","积分是用户在使用“同心管家”特定的功能后所获得的奖励，使用不同的功能即可获得相应的积分，积分可以用来换购礼品或在预约专家时抵用相应的金额。");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("title", "怎样查询积分？");
        map.put("content", "打开“同心管家”，在“个人中心”里“我的积分”或“健康商城”板块显示个人积分。");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("title", "怎样获得积分？");
        map.put("content", "在使用“同心管家”的不同功能后，便可以获得相应的积分。例如：新注册用户可获得5积分；每日登陆“同心管家”可获得1积分；使用“同心管家”报名及参加讲座也可获得相应积分，等等。");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("title", "积分的用途？");
        map.put("content", "积分可以在购买商品或在预约专家时抵用相应的金额。");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("title", "年底积分是否会被清零？");
        map.put("content", "每两年一次，积分将在年底被清零，请您谅解。");
        list.add(map);
        
        map = new HashMap<String, String>();
        map.put("title", "家庭共享成员所获得的积分是否\n可以与主账户合并？");
        map.put("content", "家庭共享成员所获得的积分可以与主账户积分合并。");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("title", "同一账户分别在IOS和Android系\n统登录，积分可否同步？");
        map.put("content", "同一账户分别在IOS与Android系统登录，积分可以同步。");
        list.add(map);
        return list;
    }
}
