/*
 * Runs the chat login at most once at a time, with the login state kept in ChatManager:
 * setupChatService claims the logging-in state under a lock, then a background thread connects,
 * attaches ChatManager, adds a loss listener and logs in. pending and connection let logoutXGXMPP
 * cancel a login in flight: it clears both, and the login thread, finding pending changed,
 * disconnects instead of publishing its connection.
 */
package com.drateren.business;

import com.drateren.application.AppContext;
import com.drateren.business.chatcore.ChatManager;
import com.drateren.statics.IConstants;

import model.Patient;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the patient's chat connection: &lt;UserID&gt;@ChatStatesHost with the shared ChatPwd, on
 * the server IConstants.ChatService ("host:port"), plain TCP without TLS. The login state lives in
 * ChatManager.
 */
public class AppCommonService {
	private static Logger logger = LoggerFactory.getLogger(AppCommonService.class);

	private static AppCommonService instance;

	// The logged-in connection, and the one a running login is setting up.
	private volatile XMPPConnection connection;
	/**
	 * Volatile because the login thread writes these fields while other threads read or clear them
	 * without a lock.
	 */
	private volatile XMPPConnection pending;

	public static synchronized AppCommonService getInstance() {
		if (instance == null) {
			instance = new AppCommonService();
		}
		return instance;
	}

	/** The logged-in connection, or null. */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * Logs the current patient in on a network thread, unless logged out of the app or a login
	 * is running or done.
	 */
	public void setupChatService() {
		final Patient patient = AppContext.getInstance().getPatient();
		final ChatManager chatManager = ChatManager.getInstance();
		// The check and the switch to logging in share one lock, so two callers at once start only
		// one login thread.
		synchronized (this) {
			if (patient == null || !AppContext.HasLogin
					|| chatManager.getLoginState() == ChatManager.STATE_LOGGING_IN
					|| chatManager.getLoginState() == ChatManager.STATE_ONLINE) {
				return;
			}
			chatManager.setLoginState(ChatManager.STATE_LOGGING_IN);
		}
		new Thread("chat-login") {
			@Override
			public void run() {
				String[] hostPort = IConstants.ChatService.split(":");
				// A ChatService of "host:5223" connects to port 5223; a value with no colon falls
				// back to 5222, the standard XMPP client port.
				int port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 5222;
				ConnectionConfiguration config = new ConnectionConfiguration(hostPort[0], port,
						IConstants.ChatStatesHost);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
				// Legacy auth: smack's SASL needs javax.security.sasl, which Android lacks.
				config.setSASLAuthenticationEnabled(false);
				// No automatic reconnect: a dropped link goes through connectionClosedOnError, and
				// a later setupChatService call logs in again.
				config.setReconnectionAllowed(false);
				config.setRosterLoadedAtLogin(false);
				final XMPPConnection conn = new XMPPConnection(config);
				pending = conn;
				try {
					conn.connect();
					chatManager.attach(conn);
					conn.addConnectionListener(new ConnectionListener() {
						// A broken link sets state 3, so MainActivity's timer logs in again.
						@Override
						public void connectionClosedOnError(Exception e) {
							logger.error("chat connection lost: " + e);
							// During login connection is not yet conn, so a drop then is left to
							// the login's own catch; after a logout connection is null and a drop
							// changes nothing.
							if (connection == conn) {
								connection = null;
								chatManager.setLoginState(ChatManager.STATE_FAILED);
							}
						}

						@Override
						public void connectionClosed() {
						}

						@Override
						public void reconnectingIn(int seconds) {
						}

						@Override
						public void reconnectionSuccessful() {
						}

						@Override
						public void reconnectionFailed(Exception e) {
						}
					});
					conn.login(patient.getPatientId(), IConstants.ChatPwd);
					if (pending != conn) {
						// logged out meanwhile
						conn.disconnect();
						return;
					}
					pending = null;
					connection = conn;
					chatManager.setLoginState(ChatManager.STATE_ONLINE);
					logger.debug("chat online as " + conn.getUser());
				} catch (Exception e) {
					logger.error("chat login failed: " + e);
					// Only the login that is still pending reports failure; after a logout the
					// state stays as logout left it.
					if (pending == conn) {
						pending = null;
						chatManager.setLoginState(ChatManager.STATE_FAILED);
					}
					conn.disconnect();
				}
			}
		}.start();
	}

	/** Logs out of the chat server (logout, kick-out, exit). */
	public void logoutXGXMPP() {
		// Takes whichever connection exists, so a login still running is disconnected too; that
		// thread then finds pending cleared and leaves the login state alone.
		final XMPPConnection conn = connection != null ? connection : pending;
		connection = null;
		pending = null;
		ChatManager.getInstance().detach();
		if (conn != null) {
			// Disconnecting runs on its own thread because it does network I/O.
			new Thread("chat-logout") {
				@Override
				public void run() {
					conn.disconnect();
				}
			}.start();
		}
	}
}
