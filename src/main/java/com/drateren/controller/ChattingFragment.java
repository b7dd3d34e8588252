/*
 * Shows one conversation and keeps it live. onCreate loads the stored rows into messages, which
 * the adapter reads by reference, so showMessage only appends and notifies. onResume registers
 * this session and messageHandler in AppContext and clears the unread count; ChatManager then
 * posts incoming rows for this session here, and onPause removes the registration. Sending goes
 * through ChatManager.sendText and shows the returned row.
 */
package com.drateren.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.chatcore.ChatDAO;
import com.drateren.business.chatcore.ChatManager;
import com.drateren.chat.ChattingAdapter;
import com.drateren.chat.Msg;
import com.drateren.controller.base.AbsBaseFragment;
import com.drateren.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

import model.ChatSession;

/**
 * The chat with one doctor (argument "chat_session"): the stored messages, new ones as they
 * arrive, and a text input that sends through ChatManager.
 */
public class ChattingFragment extends AbsBaseFragment implements View.OnClickListener {
	private ChatSession session;
	/**
	 * Shared with the adapter by reference; every new row is appended here.
	 */
	private final List<Msg> messages = new ArrayList<Msg>();
	private ChattingAdapter adapter;
	private ListView listView;
	private EditText input;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument is required; without it this throws.
		ChatSession given = (ChatSession) getArguments().getSerializable("chat_session");
		// The stored session may have been cleared since the caller read it.
		session = ChatManager.getInstance().getOrCreateChatSession(given.getOwnerId(),
				given.getUserInfo());
		// Loaded once; later rows arrive through messageHandler or onClick only.
		messages.addAll(ChatDAO.getInstance().getMessages(session.getSessionId()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chatting_patient, container, false);
		String name = session.getUserInfo().getNickName();
		if (name == null || name.isEmpty()) {
			name = getString(R.string.doctor);
		}
		((TextView) view.findViewById(R.id.txt_title)).setText(name);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performBack();
			}
		});
		listView = (ListView) view.findViewById(R.id.lstView_chat);
		// The adapter gets the same list, so showMessage's append appears after
		// notifyDataSetChanged.
		adapter = new ChattingAdapter(getActivity(), messages, messages.size() - 1,
				getResources().getDrawable(R.drawable.icon_doctor_header_default), name);
		listView.setAdapter(adapter);
		listView.setSelection(messages.size() - 1);
		input = (EditText) view.findViewById(R.id.edt_chat_input);
		view.findViewById(R.id.btn_send_message).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering the session makes ChatManager.receive skip the unread count and voice
		// reminder for it.
		AppContext.getInstance().setChatSession(session);
		AppContext.getInstance().setChatUser(session.getUserInfo());
		AppContext.getInstance().setChatMessageHandler(messageHandler);
		// Called on every resume, so messages counted while the screen was hidden are cleared on
		// return.
		ChatManager.getInstance().markRead(session);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared only if the handler is still this one; another chat screen resumed meanwhile
		// keeps its own registration.
		if (AppContext.getInstance().getChatMessageHandler() == messageHandler) {
			AppContext.getInstance().setChatSession(null);
			AppContext.getInstance().setChatUser(null);
			AppContext.getInstance().setChatMessageHandler(null);
		}
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString();
		// Blank or whitespace-only input is refused, but the text is sent untrimmed.
		if (text.trim().isEmpty()) {
			Toast.makeText(getActivity(), R.string.content_can_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		Msg msg = ChatManager.getInstance().sendText(session, text);
		// Null means not online or the body could not be built; the input is kept so the user can
		// retry.
		if (msg == null) {
			Toast.makeText(getActivity(), R.string.service_has_discon, Toast.LENGTH_SHORT).show();
			return;
		}
		showMessage(msg);
		input.setText("");
		KeyBoardUtil.hideSoftKeyBoard(getActivity(), input);
	}

	private void showMessage(Msg msg) {
		messages.add(msg);
		adapter.notifyDataSetChanged();
		// Scrolls to the newest row after each add.
		listView.setSelection(messages.size() - 1);
	}

	// Messages ChatManager received (104) for this session.
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ChatSession received = (ChatSession) msg.getData().getSerializable("chat_session");
			if (msg.what == ChatManager.CHAT_MESSAGE_RECEIVED && received != null
					&& received.getSessionId() == session.getSessionId() && listView != null) {
				// The received copy carries the newest last message and time, so later calls such
				// as markRead write current data.
				session = received;
				showMessage((Msg) msg.obj);
			}
		}
	};
}
