/*
 * Turns a list of Message into rows of item_message_list: getView reuses a recycled row and the
 * Holder in its tag, or inflates a new row, then sets title and content from the item at that
 * position.
 */
package com.drateren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.moudle.Message;

import java.util.List;

/**
 * Rows of the message history: title and content. The list is held by reference, so clearing
 * it and calling notifyDataSetChanged empties the screen.
 */
public class MessageListAdapter extends BaseAdapter {
	List<Message> list;
	Context context;

	public MessageListAdapter(Context context, List<Message> list) {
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
		// The position doubles as the id, so an id does not follow a message when the list changes
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a fresh row needs inflating and its two TextViews looked up; the Holder saves those
		// lookups each time the row is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Message message = list.get(position);
		holder.title.setText(message.getMessageTitle());
		holder.content.setText(message.getMessageContent());
		return convertView;
	}

	class Holder {
		TextView title, content;
	}
}
