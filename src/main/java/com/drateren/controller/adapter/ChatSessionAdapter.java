/*
 * Binds chat sessions to list rows. Each bind resets every part of the row, the avatar through the
 * ImageLoader, the name with a fallback, the last message with its time, and the unread badge,
 * because list rows are recycled.
 */
package com.drateren.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drateren.application.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.ChatSession;
import model.UserInfo;

/**
 * Rows of the chat session list: the doctor's avatar and name, the last message, its time and
 * the unread count.
 */
public class ChatSessionAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference; the caller refreshes it and calls notifyDataSetChanged.
	 */
	private final List<ChatSession> sessions;
	private final ImageLoader imageLoader;
	/**
	 * One formatter per adapter; SimpleDateFormat is not thread-safe, which holds because getView
	 * runs only on the UI thread.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public ChatSessionAdapter(Context context, List<ChatSession> sessions, ImageLoader imageLoader) {
		this.context = context;
		this.sessions = sessions;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Using the session id keeps item ids stable when the order changes.
		return sessions.get(position).getSessionId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chat_session_list_patient, parent, false);
		}
		ChatSession session = sessions.get(position);
		UserInfo peer = session.getUserInfo();
		ImageView head = (ImageView) convertView.findViewById(R.id.imgView_head);
		String avatar = peer.getProfilePictureThumbnailId();
		if (avatar == null || avatar.isEmpty()) {
			// Cancelling stops an earlier load for this recycled view from replacing the default
			// image.
			imageLoader.cancelDisplayTask(head);
			head.setImageResource(R.drawable.icon_doctor_header_default);
		} else {
			imageLoader.displayImage(avatar, head, AppContext.getInstance().getDisplayImgOptions());
		}
		String name = peer.getNickName();
		((TextView) convertView.findViewById(R.id.txt_name)).setText(
				name == null || name.isEmpty() ? context.getString(R.string.doctor) : name);
		((TextView) convertView.findViewById(R.id.txt_content)).setText(session.getLastMsgContent());
		((TextView) convertView.findViewById(R.id.txt_time)).setText(
				timeFormat.format(new Date(session.getLastMsgTime())));
		TextView count = (TextView) convertView.findViewById(R.id.txt_count);
		count.setText(String.valueOf(session.getNewMsgCount()));
		// A count of 0 hides the badge; recycled rows need it reset both ways.
		count.setVisibility(session.getNewMsgCount() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
