/*
 * Backs a list of common questions with one TextView per row, bound to each item's question text.
 */
package com.drateren.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsanex.pasm.R;

import java.util.List;

/**
 * Rows of the common questions: the question only; a tap opens its answer. The list is held by
 * reference.
 */
public class CommentProblermAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Held by reference, so callers change it and call notifyDataSetChanged to refresh.
	 */
	List<CommentProblem> list;

	public CommentProblermAdapter(Context context, LayoutInflater inflater, List<CommentProblem> list) {
		this.inflater = inflater;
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
		// Rows have no own id; the position serves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView question;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.item_comment_problem, null);
			question = (TextView) convertView.findViewById(R.id.tv_question);
			// The tag holds the question TextView, so a recycled row skips findViewById.
			convertView.setTag(question);
		} else {
			question = (TextView) convertView.getTag();
		}
		question.setText(list.get(position).getARQuestion());
		return convertView;
	}
}
