/*
 * Turns a list of Advice into list rows: getView reuses the row the ListView offers when there is
 * one, otherwise inflates item_advice_list and keeps its three TextViews in a Holder set as the
 * row's tag, then fills them from the item at that position.
 */
package com.drateren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.moudle.Advice;

import java.util.List;

/**
 * Rows of the feedback list: the feedback text, its date and the reply, or "waiting for reply"
 * while there is none. The list is held by reference.
 */
public class AdviceListAdapter extends BaseAdapter {
	List<Advice> list;
	Context context;

	public AdviceListAdapter(Context context, List<Advice> list) {
		this.context = context;
		this.list = list;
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
		// The position doubles as the id, so an id names a slot, not a particular Advice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_advice_list, null);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Advice advice = list.get(position);
		holder.content.setText(advice.getAdviceContent());
		holder.time.setText(advice.getRecordCreateTime());
		// A null reply and an empty one both count as no reply yet, so the row shows the
		// wait_to_reply string instead of blank text.
		if (TextUtils.isEmpty(advice.getReplyContent())) {
			holder.answer.setText(context.getString(R.string.wait_to_reply));
		} else {
			holder.answer.setText(advice.getReplyContent());
		}
		return convertView;
	}

	class Holder {
		TextView content, time, answer;
	}
}
