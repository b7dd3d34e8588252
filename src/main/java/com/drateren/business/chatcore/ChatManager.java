/*
 * Keeps the patient's chat in step with the XMPP connection and the local store. attach registers
 * a listener whose packets are moved to the main thread and handled by receive. receive files each
 * message under its session through ChatDAO, bumps the unread count unless that session is open,
 * then notifies the registered screens through post. sendText takes the same path in the other
 * direction. Both read the signed-in patient from AppContext through ownerId, so nothing is stored
 * or listed without one.
 */
package com.drateren.business.chatcore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drateren.application.AppContext;
import com.drateren.business.PatientManager;
import com.drateren.chat.Msg;
import com.drateren.statics.IConstants;
import com.drateren.util.CreateJson;
import com.drateren.util.SingManager;

import java.util.Date;
import java.util.List;

import model.ChatSession;
import model.Doctor;
import model.Patient;
import model.UserInfo;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The patient's chat: login state, one session per peer, incoming and outgoing text. Incoming
 * messages are stored through ChatDAO and announced to the AppContext handlers: 104 (received)
 * and 105 (changed), each with the session under "chat_session"; the chat room's handler also
 * gets the new row as obj.
 */
public class ChatManager {
	private static Logger logger = LoggerFactory.getLogger(ChatManager.class);

	/**
	 * Values of loginState; the login code sets them through setLoginState, and only detach moves
	 * back to STATE_OFFLINE here.
	 */
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_LOGGING_IN = 1;
	public static final int STATE_ONLINE = 2;
	public static final int STATE_FAILED = 3;

	/**
	 * Used as android.os.Message.what for the AppContext handlers, so receivers switch on these
	 * two values.
	 */
	public static final int CHAT_MESSAGE_RECEIVED = 104;
	public static final int CHAT_MESSAGE_CHANGED = 105;

	private static ChatManager instance;

	/**
	 * Volatile so a state written on the connection thread is seen at once by callers on the main
	 * thread.
	 */
	private volatile int loginState = STATE_OFFLINE;
	/**
	 * Volatile and set to null by detach; readers copy it to a local first, so a detach between
	 * the null check and the send cannot null it mid-call.
	 */
	private volatile XMPPConnection connection;
	/**
	 * Bound to the main looper, so every receive runs on the main thread one at a time and may
	 * post to UI handlers directly.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily; synchronized so two threads calling at once still get the same instance.
	 */
	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	/** 0 not logged in, 1 logging in, 2 online, 3 login failed or connection lost. */
	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int state) {
		loginState = state;
	}

	/**
	 * Takes the chat messages of a new connection (before login, so none is missed). They are
	 * handled on the main thread.
	 */
	public void attach(XMPPConnection conn) {
		connection = conn;
		// The filter passes only Message packets of type chat; processPacket runs on the
		// connection's thread, hence the hand-off to mainHandler.
		conn.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(final Packet packet) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The cast holds because MessageTypeFilter accepts Message packets only.
						receive((Message) packet);
					}
				});
			}
		}, new MessageTypeFilter(Message.Type.chat));
	}

	/** Called on logout; sending fails until the next attach. */
	public void detach() {
		connection = null;
		loginState = STATE_OFFLINE;
	}

	public ChatSession getOrCreateChatSession(long userId, UserInfo peer) {
		return ChatDAO.getInstance().getOrCreateSession(userId, peer);
	}

	/** The signed-in patient's sessions, newest first; null without a patient. */
	public List<ChatSession> getChatSessions() {
		Long owner = ownerId();
		return owner == null ? null : ChatDAO.getInstance().getSessions(owner);
	}

	/** The sessions with each doctor's current name and avatar from the cached doctor list. */
	public List<ChatSession> getChatSessionsWithDoctorInfo() {
		// Each session whose peer id matches a cached doctor takes that doctor's UserInfo and is
		// written back. Sessions created by receive for an unknown sender get their name and
		// avatar this way once the doctor list knows them.
		List<ChatSession> list = getChatSessions();
		if (list != null) {
			for (ChatSession s : list) {
				Doctor d = PatientManager.getInstance().findDoctor(
						String.valueOf(s.getUserInfo().getUserId()));
				if (d != null) {
					s.setUserInfo(d.getUserInfo());
					ChatDAO.getInstance().updateSession(s);
				}
			}
		}
		return list;
	}

	/**
	 * Sends a text to the session's peer (&lt;peer id&gt;@ChatStatesHost) and stores it. Returns the
	 * stored row, or null when not online.
	 */
	public Msg sendText(ChatSession session, String text) {
		// Read once so the check and the send use the same connection even if detach runs
		// meanwhile.
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return null;
		}
		String peer = String.valueOf(session.getUserInfo().getUserId());
		// The peer's numeric user id becomes the account name, e.g. id 1024 gives "1024@" followed
		// by IConstants.ChatStatesHost.
		Message message = new Message(peer + "@" + IConstants.ChatStatesHost, Message.Type.chat);
		try {
			// The wire body is CreateJson's JSON, while the stored row and the session keep the
			// plain text; textOf reverses this on the receiving side.
			message.setBody(CreateJson.createJsons(text));
		} catch (JSONException e) {
			return null;
		}
		conn.sendPacket(message);
		Msg msg = new Msg(peer, text, "", new Date(), "OUT");
		// Stored only after sendPacket returned, so a message that failed to build is never
		// stored.
		ChatDAO.getInstance().addMessage(session.getSessionId(), msg);
		session.setLastMsgContent(text);
		session.setLastMsgTime(msg.date.getTime());
		ChatDAO.getInstance().updateSession(session);
		// Only the session list is told; the chat room shows the returned row itself, so it is not
		// sent to the message handler as well.
		post(AppContext.getInstance().getChatSessionHandler(), CHAT_MESSAGE_CHANGED, session, null);
		return msg;
	}

	/** Clears the session's unread count. */
	public void markRead(ChatSession session) {
		session.setNewMsgCount(0);
		ChatDAO.getInstance().updateSession(session);
		post(AppContext.getInstance().getChatSessionHandler(), CHAT_MESSAGE_CHANGED, session, null);
	}

	private void receive(Message message) {
		Long owner = ownerId();
		// Without a signed-in patient or with an empty body the message is dropped unseen, not
		// stored for later.
		if (owner == null || message.getBody() == null) {
			return;
		}
		// parseName keeps the part before "@", e.g. "1024@host/res" gives "1024"; the id must
		// parse as a long or the message is dropped.
		String peerName = StringUtils.parseName(message.getFrom());
		long peerId;
		try {
			peerId = Long.parseLong(peerName);
		} catch (NumberFormatException e) {
			logger.warn("message from a non-numeric account: " + message.getFrom());
			return;
		}
		Doctor doctor = PatientManager.getInstance().findDoctor(peerName);
		// An unknown sender gets an empty UserInfo carrying only the id, so its session shows no
		// name until the doctor list knows it.
		UserInfo peer = doctor != null ? doctor.getUserInfo() : new UserInfo();
		peer.setUserId(peerId);

		String text = textOf(message.getBody());
		// Looked up by owner and peer, so repeated messages from the same doctor share one
		// session.
		ChatSession session = ChatDAO.getInstance().getOrCreateSession(owner, peer);
		Msg msg = new Msg(peerName, text, "", new Date(), "IN");
		ChatDAO.getInstance().addMessage(session.getSessionId(), msg);
		session.setLastMsgContent(text);
		session.setLastMsgTime(msg.date.getTime());
		// The session open in the chat room gets no unread count.
		ChatSession open = AppContext.getInstance().getChatSession();
		// The open session is the one ChattingFragment registers in onResume; its messages go
		// straight onto the screen, so neither the count nor the voice reminder applies.
		if (open == null || open.getSessionId() != session.getSessionId()) {
			session.setNewMsgCount(session.getNewMsgCount() + 1);
			SingManager.getInstance().preparResource();
			SingManager.getInstance().setVoiceReminder();
		}
		// Written once after the last message and the count are both set, so the stored row never
		// holds one without the other.
		ChatDAO.getInstance().updateSession(session);
		post(AppContext.getInstance().getChatSessionHandler(), CHAT_MESSAGE_RECEIVED, session, null);
		// The chat room's handler gets the stored Msg as obj and checks the session id itself
		// before showing it.
		post(AppContext.getInstance().getChatMessageHandler(), CHAT_MESSAGE_RECEIVED, session, msg);
	}

	/** Message.Text of the app's JSON body; any other body is shown as it is. */
	private static String textOf(String body) {
		try {
			// For {"Message":{"Text":"hi"}} this returns "hi". Any parse error, a missing
			// "Message" object or a missing "Text" falls through to the raw body.
			JSONObject message = JSON.parseObject(body).getJSONObject("Message");
			if (message != null && message.getString("Text") != null) {
				return message.getString("Text");
			}
		} catch (Exception e) {
			// not JSON: plain text
		}
		return body;
	}

	private static void post(Handler handler, int what, ChatSession session, Object obj) {
		// No screen registered is normal, e.g. the chat room is closed; the message is simply not
		// sent.
		if (handler == null) {
			return;
		}
		// obtainMessage sets both what and obj; the session travels in the Bundle under
		// "chat_session", where every receiver reads it.
		android.os.Message m = handler.obtainMessage(what, obj);
		Bundle data = new Bundle();
		data.putSerializable("chat_session", session);
		m.setData(data);
		handler.sendMessage(m);
	}

	/**
	 * The patient id is a string; one that is missing or not numeric counts as no patient, so
	 * callers skip their work.
	 */
	private static Long ownerId() {
		Patient patient = AppContext.getInstance().getPatient();
		if (patient == null || patient.getPatientId() == null) {
			return null;
		}
		try {
			return Long.valueOf(patient.getPatientId());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
