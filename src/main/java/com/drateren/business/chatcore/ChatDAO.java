/*
 * Keeps all persistent chat and doctor data in one SQLite database, through a single lazily
 * created instance bound to the application context. Every public method is synchronized on that
 * instance, so calls from the login thread, network callbacks and screens do not interleave.
 * Sessions are keyed by owner and peer, messages point at their session by id, and doctors are
 * stored as a fastjson text plus relation and deleted columns that are queried directly.
 */
package com.drateren.business.chatcore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.drateren.application.AppContext;
import com.drateren.chat.Msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ChatSession;
import model.Doctor;
import model.UserInfo;

/**
 * The app's SQLite database: chat sessions (one per owner and peer), their messages, and the
 * owner's doctors as last fetched from the backend.
 */
public class ChatDAO {
	private static final String DB_NAME = "askdr.db";
	/**
	 * onUpgrade is empty, so raising this number would leave existing tables as they are.
	 */
	private static final int DB_VERSION = 1;

	private static ChatDAO instance;
	private final DBHelper helper;

	private ChatDAO(Context context) {
		helper = new DBHelper(context);
	}

	public static synchronized ChatDAO getInstance() {
		if (instance == null) {
			// Built with AppContext rather than a screen's context, so the one helper outlives
			// every screen.
			instance = new ChatDAO(AppContext.getInstance());
		}
		return instance;
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// UNIQUE(owner_id, peer_id) allows at most one session per pair; doctors use owner and
			// doctor id as primary key, which the replace-on-conflict writes rely on.
			db.execSQL("CREATE TABLE chat_session (session_id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER, peer_id INTEGER, peer_name TEXT, peer_avatar TEXT, last_msg TEXT, last_time INTEGER, new_count INTEGER, UNIQUE(owner_id, peer_id))");
			db.execSQL("CREATE TABLE chat_message (msg_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id INTEGER, sender TEXT, content TEXT, time INTEGER, direction TEXT)");
			db.execSQL("CREATE TABLE doctor (owner_id INTEGER, doctor_id TEXT, relation TEXT, deleted INTEGER, data TEXT, PRIMARY KEY(owner_id, doctor_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	// ---- sessions ----

	public synchronized ChatSession getOrCreateSession(long ownerId, UserInfo peer) {
		// Synchronized together with the insert below, so two callers cannot both miss the session
		// and insert a second row.
		ChatSession session = findSession(ownerId, peer.getUserId());
		if (session != null) {
			return session;
		}
		ContentValues v = new ContentValues();
		v.put("owner_id", ownerId);
		v.put("peer_id", peer.getUserId());
		v.put("peer_name", peer.getNickName());
		v.put("peer_avatar", peer.getProfilePictureThumbnailId());
		v.put("last_msg", "");
		v.put("last_time", System.currentTimeMillis());
		v.put("new_count", 0);
		// Read again after inserting so the caller gets the generated session_id.
		helper.getWritableDatabase().insert("chat_session", null, v);
		return findSession(ownerId, peer.getUserId());
	}

	private ChatSession findSession(long ownerId, long peerId) {
		List<ChatSession> list = querySessions("owner_id = ? AND peer_id = ?",
				new String[] { String.valueOf(ownerId), String.valueOf(peerId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** The owner's sessions, newest first. */
	public synchronized List<ChatSession> getSessions(long ownerId) {
		return querySessions("owner_id = ?", new String[] { String.valueOf(ownerId) });
	}

	private List<ChatSession> querySessions(String where, String[] args) {
		List<ChatSession> list = new ArrayList<ChatSession>();
		Cursor c = helper.getReadableDatabase().query("chat_session", null, where, args, null,
				null, "last_time DESC");
		try {
			while (c.moveToNext()) {
				ChatSession s = new ChatSession();
				s.setSessionId(c.getLong(c.getColumnIndexOrThrow("session_id")));
				s.setOwnerId(c.getLong(c.getColumnIndexOrThrow("owner_id")));
				UserInfo peer = new UserInfo();
				peer.setUserId(c.getLong(c.getColumnIndexOrThrow("peer_id")));
				peer.setNickName(c.getString(c.getColumnIndexOrThrow("peer_name")));
				peer.setProfilePictureThumbnailId(c.getString(c.getColumnIndexOrThrow("peer_avatar")));
				s.setUserInfo(peer);
				s.setLastMsgContent(c.getString(c.getColumnIndexOrThrow("last_msg")));
				s.setLastMsgTime(c.getLong(c.getColumnIndexOrThrow("last_time")));
				s.setNewMsgCount(c.getInt(c.getColumnIndexOrThrow("new_count")));
				list.add(s);
			}
		} finally {
			// The cursor is closed even if a column lookup throws.
			c.close();
		}
		return list;
	}

	/** Writes the session's peer, last message and unread count. */
	public synchronized void updateSession(ChatSession s) {
		ContentValues v = new ContentValues();
		v.put("peer_name", s.getUserInfo().getNickName());
		v.put("peer_avatar", s.getUserInfo().getProfilePictureThumbnailId());
		v.put("last_msg", s.getLastMsgContent());
		v.put("last_time", s.getLastMsgTime());
		v.put("new_count", s.getNewMsgCount());
		// Only the display fields change; owner and peer stay as inserted.
		helper.getWritableDatabase().update("chat_session", v, "session_id = ?",
				new String[] { String.valueOf(s.getSessionId()) });
	}

	// ---- messages ----

	public synchronized void addMessage(long sessionId, Msg msg) {
		ContentValues v = new ContentValues();
		v.put("session_id", sessionId);
		// msg.from is stored as direction and passed back as the last Msg argument when read.
		v.put("sender", msg.userid);
		v.put("content", msg.question);
		// Time is stored as epoch milliseconds and turned back into a Date when read.
		v.put("time", msg.date.getTime());
		v.put("direction", msg.from);
		helper.getWritableDatabase().insert("chat_message", null, v);
	}

	/** The session's messages, oldest first, as the chat rows draw them. */
	public synchronized List<Msg> getMessages(long sessionId) {
		List<Msg> list = new ArrayList<Msg>();
		Cursor c = helper.getReadableDatabase().query("chat_message", null, "session_id = ?",
				new String[] { String.valueOf(sessionId) }, null, null, "msg_id");
		try {
			while (c.moveToNext()) {
				// The third Msg argument is always an empty string; it is not stored in the table.
				list.add(new Msg(c.getString(c.getColumnIndexOrThrow("sender")),
						c.getString(c.getColumnIndexOrThrow("content")), "",
						new Date(c.getLong(c.getColumnIndexOrThrow("time"))),
						c.getString(c.getColumnIndexOrThrow("direction"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Deletes the session's messages and the session itself. */
	public synchronized void clearChatHistoryBySession(long sessionId) {
		String[] args = { String.valueOf(sessionId) };
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("chat_message", "session_id = ?", args);
		db.delete("chat_session", "session_id = ?", args);
	}

	// ---- doctors ----

	/**
	 * Replaces the owner's doctors with the backend's list. A doctor deleted locally stays
	 * deleted while the backend still reports it released.
	 */
	public synchronized void replaceDoctors(long ownerId, List<Doctor> doctors) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String owner = String.valueOf(ownerId);
		Set<String> deleted = new HashSet<String>();
		// Deleted ids are collected before the wipe below, which would otherwise lose them.
		Cursor c = db.query("doctor", new String[] { "doctor_id" }, "owner_id = ? AND deleted = 1",
				new String[] { owner }, null, null, null);
		try {
			while (c.moveToNext()) {
				deleted.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		// One transaction: if any write throws, endTransaction rolls back and the old rows remain.
		db.beginTransaction();
		try {
			db.delete("doctor", "owner_id = ?", new String[] { owner });
			for (Doctor d : doctors) {
				// Example: a doctor deleted locally and now reported with status 4 is written
				// deleted again; if the backend reports any other status, it reappears.
				writeDoctor(db, ownerId, d, deleted.contains(d.getDoctorId())
						&& "4".equals(d.getDoctorRelationStatus()));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Inserts or replaces one doctor, shown again if it was deleted. */
	public synchronized void saveDoctor(long ownerId, Doctor d) {
		writeDoctor(helper.getWritableDatabase(), ownerId, d, false);
	}

	private void writeDoctor(SQLiteDatabase db, long ownerId, Doctor d, boolean deleted) {
		ContentValues v = new ContentValues();
		v.put("owner_id", ownerId);
		v.put("doctor_id", d.getDoctorId());
		v.put("relation", d.getDoctorRelationStatus());
		v.put("deleted", deleted ? 1 : 0);
		// The whole Doctor goes into data as JSON; relation also has its own column so it can be
		// updated without rewriting that text.
		v.put("data", JSON.toJSONString(d));
		// CONFLICT_REPLACE on the (owner_id, doctor_id) key turns a second write for the same
		// doctor into an overwrite.
		db.insertWithOnConflict("doctor", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The owner's doctors that are not deleted, sorted by index letter ("#" last). */
	public synchronized List<Doctor> getDoctors(long ownerId) {
		List<Doctor> list = new ArrayList<Doctor>();
		Cursor c = helper.getReadableDatabase().query("doctor", new String[] { "data", "relation" },
				"owner_id = ? AND deleted = 0", new String[] { String.valueOf(ownerId) }, null, null,
				null);
		try {
			while (c.moveToNext()) {
				Doctor d = JSON.parseObject(c.getString(0), Doctor.class);
				// The relation column overrides the one inside data, since updateDoctorRelation
				// changes only the column.
				d.setDoctorRelationStatus(c.getString(1));
				list.add(d);
			}
		} finally {
			c.close();
		}
		Collections.sort(list, new Comparator<Doctor>() {
			@Override
			public int compare(Doctor a, Doctor b) {
				// Equal letters compare as 0 and keep their query order; "#" sorts after every
				// other letter, and the rest follow String order.
				String x = a.getUserInfo().getAlpha(), y = b.getUserInfo().getAlpha();
				if (x.equals(y)) {
					return 0;
				}
				return "#".equals(x) ? 1 : "#".equals(y) ? -1 : x.compareTo(y);
			}
		});
		return list;
	}

	/** The stored relation status of a doctor, or null if the owner has no such doctor. */
	public synchronized String getDoctorRelation(long ownerId, String doctorId) {
		Cursor c = helper.getReadableDatabase().query("doctor", new String[] { "relation" },
				"owner_id = ? AND doctor_id = ?", new String[] { String.valueOf(ownerId), doctorId },
				null, null, null);
		try {
			// Takes the first row; the primary key allows at most one.
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Sets a stored doctor's relation status; deleted hides it from getDoctors. */
	public synchronized void updateDoctorRelation(long ownerId, String doctorId, String relation,
			boolean deleted) {
		ContentValues v = new ContentValues();
		v.put("relation", relation);
		v.put("deleted", deleted ? 1 : 0);
		// An unknown doctor matches no row, so nothing changes.
		helper.getWritableDatabase().update("doctor", v, "owner_id = ? AND doctor_id = ?",
				new String[] { String.valueOf(ownerId), doctorId });
	}
}
