/*
 * Lists chat sessions with doctors under a header row that shows the newest notice and an unread
 * count. onCreate requests the newest notice, builds the header and an adapter over
 * chatSessionList, and then registers two Handlers with AppContext. onResume reloads the sessions
 * from ChatManager and takes the notice count. The handlers edit chatSessionList in place and
 * recompute the badge through handleNewMessageCount, which tells the home screen's tips handler
 * whether anything is unread. Because the header holds list position 0, each row click maps
 * position p to session p - 1.
 */
package com.drateren.ui.activity.mainactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drateren.application.AppContext;
import com.drateren.business.DataHandler;
import com.drateren.business.PatientManager;
import com.drateren.business.chatcore.ChatDAO;
import com.drateren.business.chatcore.ChatManager;
import com.drateren.business.uiflow.UIFlowManager;
import com.drateren.business.uiflow.UITransition;
import com.drateren.controller.adapter.ChatSessionAdapter;
import com.drateren.controller.base.BaseFragmentActivity;
import com.drateren.controller.dialog.CommonPopUpWindow;

import common.db.Constants;

import java.util.ArrayList;
import java.util.List;

import model.ChatSession;
import model.Notice;

/**
 * Chat session list with a notice header row. It registers handlers with AppContext so chat and
 * notice events refresh the list and the badges, and drops them when destroyed.
 */
public class XdoctorActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView textViewPrivate;
	// 用于加载网络图片
	private ImageLoader imageLoader;
	private View headView;

	private ListView listView;
	// 存储会话数据
	private ChatSessionAdapter chatSessionAdapter;
	/**
	 * Backing list for the adapter; it is only cleared, refilled or edited in place, never
	 * reassigned, and each change here is followed by notifyDataSetChanged or a new adapter.
	 */
	private List<ChatSession> chatSessionList = new ArrayList<ChatSession>();

	// 通知
	private TextView headview_tips, time, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activites_xdoctor);
		imageLoader = ImageLoader.getInstance();
		// Initialised with the default configuration before the adapter below is given the same
		// singleton.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Asks PatientManager for the newest notice; the result arrives in datahandle, which fills
		// the header views.
		getNoticeList();

		ImageView imageViewBack = (ImageView) findViewById(R.id.back);
		imageViewBack.setOnClickListener(this);
		// 设置标题说明
		TextView txt_right_title = (TextView) findViewById(R.id.docinfo_textview_title);
		txt_right_title.setText("主治医生");
		// 获取该控件
		listView = (ListView) findViewById(R.id.lstView_chat_session);
		// 获取控件TextView
		textViewPrivate = (TextView) findViewById(R.id.textview_privatedoctor);
		// 将控件注册一个监听事件
		textViewPrivate.setOnClickListener(this);
		// listView头部初始化
		headView = View.inflate(this, R.layout.view_header, null);
		headview_tips = (TextView) headView.findViewById(R.id.headview_tips);
		time = (TextView) headView.findViewById(R.id.time);
		content = (TextView) headView.findViewById(R.id.content);
		// 添加进listView中
		listView.addHeaderView(headView);
		LinearLayout headTitleLayout = (LinearLayout) headView
				.findViewById(R.id.headtitle);
		headTitleLayout.setOnClickListener(this);
		// 初始化数据
		chatSessionAdapter = new ChatSessionAdapter(XdoctorActivity.this,
				chatSessionList, ImageLoader.getInstance());
		listView.setAdapter(chatSessionAdapter);
		// 注册一个监听事件,进入到聊天界面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so it opens nothing, and session rows are shifted by
				// one.
				if (position != 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("chat_session",
							chatSessionList.get(position - 1));
					// 传入session之后，跳入聊天界面
					UIFlowManager.getInstance().performGoActivityAction(
							XdoctorActivity.this, "gotoChatting", bundle);
				}
			}
		});
		// Registered last, after the views and adapter that the handlers touch exist.
		setMessageHandle();
		setNewNoticeCountHandle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("[chatting] setChatSession");
		List<ChatSession> sessionList = ChatManager.getInstance()
				.getChatSessions();
		// 先判断是否有该患者与医生的会话人
		if (sessionList != null) {
			chatSessionList.clear();
			chatSessionList.addAll(sessionList);
			chatSessionAdapter.notifyDataSetChanged();
		}
		// 获取通知列表
		List<Notice> notices = AppContext.getAppContext().getNoticeList();
		// 有通知时显示通知数
		if (notices != null && notices.size() > 0) {
			headview_tips.setText(String.valueOf(notices.size()));
			headview_tips.setVisibility(View.VISIBLE);
		} else {
			// 尖头不显示
			headview_tips.setVisibility(View.GONE);
		}
		// 更新新消息提示
		handleNewMessageCount(notices != null ? notices.size() : 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AppContext no longer sends chat and notice events to this screen.
		AppContext.getInstance().setChatSessionHandler(null);
		AppContext.getInstance().setNewNoticeHandler(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textview_privatedoctor:

			UIFlowManager.getInstance().performGoActivityAction(this,
					"gotoDoctorList", null);
			break;
		case R.id.back:
			// 动画

			finish();
			// Applied right after finish, so the close uses the right-out transition.
			UITransition.setActivityFinishRightOut(XdoctorActivity.this);
			break;
		// 通知框布局的点击事件
		case R.id.headtitle:
			UIFlowManager.getInstance().performGoActivityAction(this,
					"gotoNoticeListFragment", null);
			break;
		default:
			break;
		}
	}

	public void getNoticeList() {

		PatientManager.getInstance().getNoticeNewList(datahandle);
	}

	DataHandler<Notice> datahandle = new DataHandler<Notice>() {

		@Override
		public void onData(int code, String message, Notice data) {
			// A notice fills the header as "doctor name:content" with its creation time; a null
			// notice only clears the time.
			if (data != null) {
				headview_tips.setVisibility(View.VISIBLE);
				content.setText(data.getDoctorName() + ":" + data.getContent());
				time.setText(data.getRecordCreateTime());
			} else if (data == null || data.getRecordCreateTime().isEmpty()) {
				time.setText("");
			}
		}
	};

	private void setMessageHandle() {
		// Created on the UI thread in onCreate, so AppContext's session events are handled on that
		// thread.
		Handler sessionHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 判断是否是有消息，没有直接跳出
				if (msg == null) {
					logger.error("handleMessage: msg is null");
					return;
				}
				// Messages without data or without a chat_session are logged and ignored.
				Bundle data = msg.getData();
				if (data == null) {
					logger.error("handleMessage: data is null");
					return;
				}
				// 获取会话
				ChatSession session = (ChatSession) data
						.getSerializable("chat_session");
				if (session == null) {
					logger.error("handleMessage: session is null for msg "
							+ msg.what);
					return;
				}
				// RECEIVED upserts by session id: the matching row is replaced, and otherwise the
				// session is appended. Example: with rows holding ids 5 and 7, an incoming 7
				// leaves two rows, while an incoming 9 gives three.
				switch (msg.what) {
				case ChatManager.CHAT_MESSAGE_RECEIVED:
					logger.debug("Session List:CHAT_MESSAGE_RECEIVED");

					boolean isNew = true;
					for (int i = 0; i < chatSessionList.size(); ++i) {
						if (chatSessionList.get(i).getSessionId() == session
								.getSessionId()) {
							chatSessionList.set(i, session);
							isNew = false;
							break;
						}
					}
					if (isNew) {
						chatSessionList.add(session);
					}

					// Recounts from the chat sessions and the unread notices.
					handleNewMessageCount(unreadNoticeCount());
					chatSessionAdapter.notifyDataSetChanged();
					break;
				// CHANGED only replaces a matching row; a session id not in the list is dropped.
				case ChatManager.CHAT_MESSAGE_CHANGED:
					logger.debug("Chatting Room:CHAT_MESSAGE_CHANGED");

					for (int i = 0; i < chatSessionList.size(); ++i) {
						if (chatSessionList.get(i).getSessionId() == session
								.getSessionId()) {
							chatSessionList.set(i, session);
							break;
						}
					}

					handleNewMessageCount(unreadNoticeCount());
					if (chatSessionAdapter != null) {
						chatSessionAdapter.notifyDataSetChanged();
					}

					break;
				default:
					break;
				}
			}
		};
		AppContext.getInstance().setChatSessionHandler(sessionHandler);
	}

	/**
	 * 651 carries the new notice count, 653 marks notices as read and hides the arrow, and 606
	 * reloads the sessions with the doctors' current names and avatars.
	 */
	private void setNewNoticeCountHandle() {
		Handler newCountHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message.getData() returns an empty Bundle rather than null, so data is read
				// without a check.
				Bundle data = msg.getData();
				switch (msg.what) {
				// A count of 0 leaves the header tip as it is; the badge is recomputed with this
				// count in place of the notice list size.
				case 651:
					int count = data.getInt(Constants.Counts.NEW_NOTICE_COUNT);

					if (count > 0) {
						headview_tips.setText(String.valueOf(count));
						headview_tips.setVisibility(View.VISIBLE);
					}

					handleNewMessageCount(count);
					break;
				case 653:
					TextView content = (TextView) headView
							.findViewById(R.id.txt_content);
					// 将通知尖头隐藏
					headview_tips.setVisibility(View.GONE);
					content.setTextColor(getResources().getColor(
							R.color.bg_title));
					content.setTextColor(getResources().getColor(
							R.color.txt_patient));
					// The notices are now read, so the badge counts only the chat sessions.
					handleNewMessageCount(0);
					break;
				case 606:
					// Falls through to default, which only breaks.
					setChatSession();
				default:
					break;
				}

			}
		};

		AppContext.getInstance().setNewNoticeHandler(newCountHandler);
	}

	/**
	 * Replaces the rows with sessions that carry doctor info; a null result leaves them unchanged.
	 */
	void setChatSession() {
		List<ChatSession> sessionList = ChatManager.getInstance()
				.getChatSessionsWithDoctorInfo();
		if (sessionList != null) {
			chatSessionList.clear();
			chatSessionList.addAll(sessionList);
			setChatSessionAdapter();
		}
	}

	/**
	 * Creates the adapter only if none exists and otherwise refreshes it, then reattaches the row
	 * click listener and adds a long-click listener that offers deleting a session.
	 */
	void setChatSessionAdapter() {
		if (chatSessionAdapter == null) {

			chatSessionAdapter = new ChatSessionAdapter(XdoctorActivity.this,
					chatSessionList, imageLoader);
			listView.setAdapter(chatSessionAdapter);
		} else {
			chatSessionAdapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项是列表头部，不对应会话
				if (position != 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("chat_session",
							chatSessionList.get(position - 1));
					UIFlowManager.getInstance().performGoActivityAction(
							XdoctorActivity.this, "gotoChatting", bundle);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Long-clicks on the header are ignored; returning true consumes every long-click,
				// so no plain click follows.
				if (position > 0) {
					popupDelMenu(view, position - 1);
				}
				return true;
			}
		});
	}

	/**
	 * i is a chatSessionList index, already shifted past the header; its session id is taken at
	 * once, as the list may change while the popup is open. Code 3 from the popup is the delete
	 * choice: stored history for that session id is cleared, then its row is removed.
	 */
	void popupDelMenu(View view, final int i) {
		final long sessionId = chatSessionList.get(i).getSessionId();
		CommonPopUpWindow.setLongclickDeletePopView(XdoctorActivity.this, view,
				new DataHandler<Object>() {

					@Override
					public void onData(int code, String message, Object data) {

						if (code == 3) {

							ChatDAO.getInstance().clearChatHistoryBySession(
									sessionId);
							// Looks the row up again by id and removes the first match.
							for (int j = 0; j < chatSessionList.size(); ++j) {
								if (chatSessionList.get(j).getSessionId() == sessionId) {
									chatSessionList.remove(j);
									break;
								}
							}
							chatSessionAdapter.notifyDataSetChanged();
						}
					}

				});
	}

	/** The unread notices, which the badge counts with the chat sessions. */
	private int unreadNoticeCount() {
		List<Notice> notices = AppContext.getAppContext().getNoticeList();
		return notices != null ? notices.size() : 0;
	}

	/**
	 * The badge total is the notice count plus, for each session, 1 if its last message is the
	 * new-patient flag, or else its new message count. Example: 2 notices, one flagged session and
	 * one session with 3 new messages give 6. A total above 0 sends 0 to the home tips handler,
	 * and otherwise it sends 1.
	 */
	private void handleNewMessageCount(int noticeCount) {
		int count = noticeCount;
		for (int i = 0; i < chatSessionList.size(); ++i) {
			if (chatSessionList.get(i).getLastMsgContent()
					.equals(Constants.Counts.NEW_PATIENT_FLAG)) {
				++count;
			} else {
				count += chatSessionList.get(i).getNewMsgCount();
			}
		}

		if (count > 0) {
			AppContext.getAppContext().getNewTipsHometHandler()
					.sendEmptyMessage(0);
		} else {
			AppContext.getAppContext().getNewTipsHometHandler()
					.sendEmptyMessage(1);
		}
	}

}
