/*
 * Binds a list of Msg rows to chat list rows. getView inflates a row or reuses one, hides every
 * part through setVisiableGone, then shows either the incoming layout (name, answer, optional
 * question, default avatar) when from is "IN", or the outgoing bubble with the question text. A
 * timestamp appears on row 0, and on any later row whose date is a minute or more from the row
 * above, as decided by isCloseEnough. The constructor keeps the caller's list itself, so the
 * caller adds to that list and then calls notifyDataSetChanged.
 */
package com.drateren.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drateren.util.DateUtile;
import com.drateren.util.Utils;

import java.util.Date;
import java.util.List;

public class ChattingAdapter extends BaseAdapter {

	List<Msg> list;
	Context context;
	int historyPosition;

	/**
	 * Shown as the sender name on every incoming row.
	 */
	String doctorName;

	/**
	 * Avatar placed in receiveHeader on every incoming row.
	 */
	Drawable drawable;
	ImageLoader imageLoader;
	DisplayImageOptions displayImgOptions;

	public ChattingAdapter(Context context, List<Msg> list,
			int historyPosition, Drawable defaultDrawable, String doctorName) {
		super();
		this.list = list;
		this.context = context;
		this.historyPosition = historyPosition;
		this.drawable = defaultDrawable;
		this.doctorName = doctorName;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row's position serves as its id.
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and looked up with findViewById; a reused row gets back the
		// holder that was stored in its tag below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chatting_list, null);

			holder = new ViewHolder();
			holder.receiveHeader = (ImageView) convertView
					.findViewById(R.id.imgView_receive_header);
			holder.receiveQuestionTxt = (TextView) convertView
					.findViewById(R.id.txt_receive_chatting_question);

			holder.rl_receive = (RelativeLayout) convertView
					.findViewById(R.id.rl_chat);
			holder.receiveAnswerTxt = (TextView) convertView
					.findViewById(R.id.txt_receive_chatting_answer);
			holder.senderHeader = (ImageView) convertView
					.findViewById(R.id.imgView_sender_header);
			holder.senderTxt = (TextView) convertView
					.findViewById(R.id.txt_sender_chatting_content);
			holder.history_line = (ImageView) convertView
					.findViewById(R.id.imgView_history_line);
			holder.time = (TextView) convertView.findViewById(R.id.chat_time);
			holder.receiveNameTxt = (TextView) convertView
					.findViewById(R.id.doctor_name);
			holder.mineTxt = (TextView) convertView.findViewById(R.id.mine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Utils.setSize(context, holder.receiveQuestionTxt);
		Utils.setSize(context, holder.receiveAnswerTxt);
		Utils.setSize(context, holder.senderTxt);

		// A reused row keeps the visibility left by the message it last showed, so everything is
		// hidden first and only this message's parts are turned on below.
		setVisiableGone(holder);
		Msg msg = list.get(position);

		// msg.from must be non-null; "IN" selects the incoming layout and any other value selects
		// the outgoing one.
		if (msg.from.equals("IN")) {

			holder.receiveHeader.setVisibility(View.VISIBLE);
			holder.receiveAnswerTxt.setVisibility(View.VISIBLE);
			holder.rl_receive.setVisibility(View.VISIBLE);
			holder.receiveNameTxt.setVisibility(View.VISIBLE);
			holder.receiveNameTxt.setText(doctorName);
			holder.receiveAnswerTxt.setText(msg.answer);

			// question must be non-null; an empty question hides the question line, so an
			// answer-only row shows just the answer.
			if (msg.question.equals(""))
				holder.receiveQuestionTxt.setVisibility(View.GONE);
			else {
				holder.receiveQuestionTxt.setVisibility(View.VISIBLE);
				holder.receiveQuestionTxt.setText(msg.question);
			}

			holder.receiveHeader.setImageDrawable(drawable);

		} else {
			holder.rl_receive.setVisibility(View.GONE);
			holder.senderHeader.setVisibility(View.VISIBLE);
			holder.senderTxt.setVisibility(View.VISIBLE);
			holder.senderTxt.setText(msg.question);

		}

		// The first row has nothing above it to compare against, so it shows its time
		// unconditionally.
		if (position == 0) {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(DateUtile.formatDateTime(msg.date));

		}
		// Each row is compared only with the row directly above it. A run of messages that are
		// each under a minute apart therefore hides every stamp after the first, even if the run
		// spans many minutes.
		if (position > 0) {

			Msg lastMsg = list.get(position - 1);
			if (isCloseEnough(msg.date, lastMsg.date))
				holder.time.setVisibility(View.GONE);
			else {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(DateUtile.formatDateTime(msg.date));
			}

		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that a reused row can skip findViewById.
	 */
	class ViewHolder {
		ImageView receiveHeader;
		TextView receiveQuestionTxt;
		RelativeLayout rl_receive;
		TextView receiveAnswerTxt;
		TextView receiveNameTxt;
		ImageView senderHeader;
		TextView senderTxt;
		ImageView history_line;
		TextView time;
		TextView mineTxt;

	}

	/**
	 * Both dates must be non-null. Returns true when the gap is under a whole minute (day, hour and
	 * minute parts all zero), and the gap may be negative. Example: 45,000 ms gives day 0, hour 0,
	 * min 0, so true. 90,000 ms gives min 1, so false; 3,630,000 ms gives hour 1, so false.
	 */
	public static boolean isCloseEnough(Date firstItemTime, Date lastItemTime) {
		long gap = firstItemTime.getTime() - lastItemTime.getTime(); // 时间差的毫秒数
		long day = gap / (1000 * 60 * 60 * 24);
		// 计算差多少小时
		long hour = gap / (60 * 60 * 1000) - day * 24;
		// 计算差多少分
		long min = gap / (60 * 1000) - day * 24 * 60 - hour * 60;

		// Division truncates toward zero, so any gap between -59,999 and 59,999 ms gives all
		// zeros, and within a minute the order of the two dates does not matter.
		if (day == 0 && hour == 0 && min == 0) {

			// 应该隐藏
			return true;

		} else {
			// 应该显示
			return false;

		}
	}

	public interface OnVoicePlayEnd {
		public void OnPlayEnd();
	}

	/**
	 * Hides every holder view except history_line, which gives getView a blank row to build on.
	 */
	private void setVisiableGone(ViewHolder holder) {
		holder.mineTxt.setVisibility(View.GONE);
		holder.receiveNameTxt.setVisibility(View.GONE);
		holder.receiveHeader.setVisibility(View.GONE);
		holder.receiveQuestionTxt.setVisibility(View.GONE);
		holder.receiveAnswerTxt.setVisibility(View.GONE);
		holder.senderHeader.setVisibility(View.GONE);
		holder.senderTxt.setVisibility(View.GONE);
		holder.time.setVisibility(View.GONE);
		holder.rl_receive.setVisibility(View.GONE);

	}

}
