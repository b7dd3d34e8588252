/*
 * Runs a text chat with one contact over the XMPP connection held by AppCommonService. Listener
 * and worker threads pass their results to the UI through handler codes, and list changes happen
 * on the UI thread. init loads the history from SharePrefenceUtil under a key for each tag, and
 * onDestroy saves it back without the presence tip. Outgoing text is wrapped in a small JSON
 * envelope, and incoming bodies are unwrapped from the same shape.
 */
package com.drateren.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welsanex.pasm.R;
import com.drateren.business.AppCommonService;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.KeyBoardUtil;
import com.drateren.util.SharePrefenceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * name:ChatActivity function：xmpp功能.
 */
public class ChatActivity extends BaseActivity {
	Drawable drawable;
	String doctorName;
	TextView title;
	RelativeLayout rl_chat;
	// 消息集合
	private List<Msg> listMsg = new ArrayList<Msg>();

	// ChattingAdapter对象
	ChattingAdapter adapter;
	ListView chatMessageListView;
	String userID;
	String password;
	String chatUserid;
	String jid;
	Button sendBtn;
	EditText inputEdt;
	XMPPConnection connection;
	ChatManager chatManager;
	Chat chat;

	String host;
	private String strStatusUrl;
	String tag;
	SharePrefenceUtil su_chat_history;
	Msg tipMsg;

	// 构造一个消息侦听器,要开启另外一个线程,所以借助Android中的Handler
	private Handler handler = new Handler() {

		// Codes: 1 incoming message (obj is {from, text, time, type}), 2 send succeeded, 3 empty
		// input, 4 and 5 online and offline tips, 6 send failed, 7 not connected. Each list change
		// is followed by a refresh and a scroll to the last row.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 收到消息,并将消息存入消息集合中
				String[] strs = (String[]) msg.obj;
				// strs[2] is not read; the message is stamped with its arrival time.
				Msg message = new Msg(strs[0], strs[1], "",
						new Date(System.currentTimeMillis()), strs[3]);
				listMsg.add(message); // 将讯息存入消息集合中
				adapter.notifyDataSetChanged();
				chatMessageListView.setSelection(listMsg.size() - 1);
				break;
			case 2:// 如果发送的消息不为空，则更新聊天记录
				inputEdt.setText("");
				KeyBoardUtil.hideSoftKeyBoard(ChatActivity.this, inputEdt);
				adapter.notifyDataSetChanged();
				chatMessageListView.setSelection(listMsg.size() - 1);
				break;
			case 3:
				Toast.makeText(ChatActivity.this, getString(R.string.input_can_not_null),
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// tipMsg keeps the status tip so onDestroy can remove it before saving.
				tipMsg = new Msg(chatUserid, getString(R.string.chat_online_tip), "",
						new Date(System.currentTimeMillis()), "IN");
				listMsg.add(tipMsg); // 将讯息存入消息集合中
				adapter.notifyDataSetChanged();
				chatMessageListView.setSelection(listMsg.size() - 1);
				break;
			case 5:
				tipMsg = new Msg(chatUserid, getString(R.string.chat_unonline_tip), "",
						new Date(System.currentTimeMillis()), "IN");
				listMsg.add(tipMsg); // 将讯息存入消息集合中
				adapter.notifyDataSetChanged();
				chatMessageListView.setSelection(listMsg.size() - 1);
				break;
			case 6:
				toast(getString(R.string.service_con_error));
				break;
			case 7:
				toast(getString(R.string.service_has_discon));
				break;
			}
		};
	};
	
	// 构造一个侦听器，进行收发消息。
	ChatManagerListener chatListener = new ChatManagerListener() {

		// 创建聊天时添加消息监听
		public void chatCreated(final Chat chat, final boolean b) {

			// Every chat reported to this listener gets a message listener, and each reply is
			// credited to chatUserid whatever its real sender.
			chat.addMessageListener(new MessageListener() {

				// 进入消息监听器模式
				public void processMessage(Chat arg0, Message message) {

					String body =null;
					if (message.getError() != null) {
						toast(message.getError().getMessage());
						return;
					} else {
						// The body must be JSON with a Message object holding Text; any other
						// shape throws inside getTextFromJson.
						body = getTextFromJson(message.getBody());
					}
					
					// 1.收到消息,将消息传递给handler更新聊天界面,处理聊天界面收到的消息
					// userID:标识使用者自己， chatUserid:标识聊天对象

					// 获取消息,获得聊天记录
					String msg = body;
					String fromUserID = chatUserid;
					String type = "IN";
					String time = "";
					String[] stringmsg = { fromUserID, msg, time, type };

					// Listener callbacks run off the UI thread, so the message is handed over as
					// handler code 1.
					android.os.Message m = handler.obtainMessage();
					m.what = 1;
					m.obj = stringmsg;
					m.sendToTarget();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		init();
		getUserStates();
	}

	private void init() {

		rl_chat = (RelativeLayout) findViewById(R.id.layout_chat);
		title = (TextView) findViewById(R.id.doctor_name);
		
		// The intent must carry a tag extra, or equals throws. "kefu" selects the service avatar
		// and titles, and anything else selects the doctor ones. The tag also keys the saved
		// history.
		tag = getIntent().getStringExtra("tag");
		if(tag.equals("kefu")){
			drawable = getResources().getDrawable(R.drawable.zhuanjia_head);
			doctorName = getString(R.string.kefu);
			
			title.setText(getString(R.string.other_consulting));
		}else{
			doctorName = getString(R.string.doctor);
			drawable = getResources().getDrawable(R.drawable.icon_doctor_header_default);
			
			title.setText(getString(R.string.medical_consulting));
		}
		
		
		userID = getUserInfo().getUserID();
		password = IConstants.ChatPwd;
		chatUserid = getIntent().getStringExtra(IConstants.DOCTOR_ID);

		// 创建用于聊天的JID
		jid = chatUserid + "@" + IConstants.ChatStatesHost;
		// host is ChatService up to its first colon. The presence URL asks that host, on port
		// 9090, about jid in XML form.
		host = IConstants.ChatService.split(":")[0];
		strStatusUrl = "http://" + host + ":9090/plugins/presence/status?jid="
				+ jid + "&type=xml";
		// Chat through the connection the chat core logged in.
		connection = AppCommonService.getInstance().getConnection();
		// Without a connection, chat stays null and every send reports code 7.
		if (connection != null) {
			chatManager = connection.getChatManager();
			chatManager.addChatListener(chatListener);
			chat = chatManager.createChat(jid, null);
		}
		sendBtn = (Button) findViewById(R.id.btn_send_message);
		inputEdt = (EditText) findViewById(R.id.edt_chat_input);
		chatMessageListView = (ListView) findViewById(R.id.lstView_chat);

		// 监听发送消息时的情况
		sendBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Only the finger-up event sends, and returning true consumes it. An empty field
				// shows a toast and falls through to false.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!inputEdt.getText().toString().equals("")) {
						sendMessage(); // 发送信息
						return true;
					} else {
						toast(getString(R.string.content_can_not_null));
					}
				}
				return false;
			}
		});
		
		su_chat_history = new SharePrefenceUtil(ChatActivity.this,SharePrefenceUtil.CHAT_HISTORY);
		String jsonStr = su_chat_history.getString(SharePrefenceUtil.CHAT_HISTORY+tag);
		
		// Saved history replaces the list before the adapter is built, because the adapter gets
		// this list object and later additions must reach the same instance.
		if(!jsonStr.equals("")){
			listMsg=JSON.parseArray(jsonStr,Msg.class);
		}
		
		// ChattingAdapter对象
		adapter = new ChattingAdapter(ChatActivity.this, listMsg,listMsg.size()-1,drawable,doctorName);
		chatMessageListView.setAdapter(adapter);
	}

	// 发送信息
	private void sendMessage() {
		// Runs on a worker thread because the XMPP send does network work.
		new Thread() {
			public void run() {
				String msg = produceJson(inputEdt.getText().toString());
				Message message = new Message();
				message.setBody(msg);
				message.setType(Message.Type.chat);

				if (msg.length() > 0) {

					// 将消息加入消息的集合, on the UI thread, which owns the list and its view
					final Msg sent = new Msg(chatUserid, inputEdt.getText()
							.toString(), "", new Date(System
							.currentTimeMillis()), "OUT");
					handler.post(new Runnable() {
						public void run() {
							listMsg.add(sent);
							adapter.notifyDataSetChanged();
						}
					});

					try {
						// Only a non-null chat on a live connection sends. Success clears the
						// field and hides the keyboard through code 2, no link gives code 7, and a
						// thrown error gives code 6. The sent line stays in the list in every
						// case.
						if (chat != null && connection.isConnected()) {
							chat.sendMessage(message);// 用户发送信息
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(7);

						}
					} catch (Exception e) {
						Log.d("dddd", "xmppexception");
						handler.sendEmptyMessage(6);
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	private void getUserStates() {
		new Thread() {
			@Override
			public void run() {
				// Runs once per screen, off the UI thread because IsUserOnLine does blocking
				// network I/O. The result becomes the online (4) or offline (5) tip.
				if (!IsUserOnLine(strStatusUrl)) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is detached so a closed screen stops receiving messages. The status tip is
		// removed so only chat lines are stored as JSON under CHAT_HISTORY plus tag.
		if (chatManager != null) chatManager.removeChatListener(chatListener);
		listMsg.remove(tipMsg);
		String jsonStr=JSONArray.toJSONString(listMsg);
		su_chat_history.saveString(SharePrefenceUtil.CHAT_HISTORY+tag, jsonStr);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * 判断用户是否在线
	 */
	public boolean IsUserOnLine(String strUrl) {
		// Reads only the first line of the reply and counts the contact as online when that line
		// contains the localized R.string.online text. Any failure gives false, including an empty
		// reply, whose null line throws on contains.
		try {
			URL oUrl = new URL(strUrl);
			URLConnection oConn = oUrl.openConnection();
			Log.i("hz", oConn.toString());
			if (oConn != null) {
				BufferedReader oIn = new BufferedReader(new InputStreamReader(
						oConn.getInputStream()));
				if (null != oIn) {
					String strFlag = oIn.readLine();
					oIn.close();
					Log.i("hz", strFlag);
					if (strFlag.contains(getString(R.string.online))) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.i("hz", e.toString());
			e.printStackTrace();
		}
		return false;
	}

	private String getChatText(Message message) {
		String body = message.getBody();
		JSONObject bodyJson = JSONObject.parseObject(body);
		body = bodyJson.getJSONObject("message").getString("text");
		return body;
	}

	/**
	 * Example: the input hi yields {"Type":"1","ObjectID":"","Message":{"Text":"hi"}}, the shape
	 * getTextFromJson reads back.
	 */
	private String produceJson(String msg) {
		// 文本经 JSON 转义后拼入
		String msgJson = "{\"Type\":\"1\",\"ObjectID\":\"\",\"Message\":{\"Text\":"
				+ JSON.toJSONString(msg) + "}}";
		return msgJson;
	}

	private String getTextFromJson(String json) {
		JSONObject object = JSONObject.parseObject(json);
		object = object.getJSONObject("Message");
		return object.getString("Text");
	}
}
