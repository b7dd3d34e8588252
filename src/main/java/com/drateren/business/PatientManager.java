/*
 * Wraps the backend's patient endpoints around one helper, post, which sends a JSON body built by
 * baseJson and hands back the parsed Result. Doctor lists fetched from the backend are written to
 * ChatDAO and then re-read into an in-memory cache that findDoctor serves, tagged with the patient
 * it belongs to. Notices are compared with a saved read time to count unread ones, and changes are
 * announced to screens through Handlers held by AppContext, each only when that screen has
 * registered one.
 */
package com.drateren.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.drateren.application.AppContext;
import com.drateren.business.chatcore.ChatDAO;
import com.drateren.statics.IConstants;
import com.drateren.util.SharePrefenceUtil;

import common.db.Constants;

import java.util.ArrayList;
import java.util.List;

import model.Doctor;
import model.Notice;
import model.Patient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.JSONUtils;

/**
 * The patient's doctors (backend and local database), relation changes and doctors' notices.
 * Handlers get code 1 on success, the backend status otherwise, 10001 when the request failed.
 */
public class PatientManager {
	private static Logger logger = LoggerFactory.getLogger(PatientManager.class);

	// Preference key: RecordCreateTime of the newest notice the patient has seen.
	private static final String NOTICE_READ_TIME = "notice_read_time";

	private static PatientManager instance;

	// The current patient's doctors as stored locally.
	private List<Doctor> doctors;
	/**
	 * Patient id the cache was read for; findDoctor reloads when the current patient differs, so a
	 * switch of account never returns the previous patient's doctors.
	 */
	private long doctorsOwner;

	public static synchronized PatientManager getInstance() {
		if (instance == null) {
			instance = new PatientManager();
		}
		return instance;
	}

	/**
	 * POSTs json as the form field "ht" to addressV3 + path. The handler gets the Result status
	 * (10001 if the request failed), its Message and the Result object.
	 */
	static void post(String path, JSONObject json, final DataHandler<JSONObject> handler) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("ht", json.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IConstants.addressV3 + path, params,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						JSONObject result;
						int status;
						try {
							// A reply that is not JSON, lacks Result or has a non-numeric Status
							// is reported like a failed request, with code 10001.
							result = new JSONObject((String) responseInfo.result).getJSONObject("Result");
							status = Integer.parseInt(result.optString("Status"));
						} catch (Exception e) {
							logger.error("bad answer: " + e);
							handler.onData(10001, "", null);
							return;
						}
						// Status is the backend's own code; the callers here treat 200 as success.
						handler.onData(status, result.optString("Message"), result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.onData(10001, msg, null);
					}
				});
	}

	/** DeviceID, ApplicationID, UserID and LoginToken, which every doctor request carries. */
	static JSONObject baseJson(String patientId) {
		Patient patient = AppContext.getInstance().getPatient();
		JSONObject json = new JSONObject();
		JSONUtils.addJSONParam(json, "DeviceID", IConstants.DeviceID);
		JSONUtils.addJSONParam(json, "ApplicationID", IConstants.ApplicationID);
		JSONUtils.addJSONParam(json, "UserID", patientId);
		// Without a logged-in patient the token goes out empty rather than failing here.
		JSONUtils.addJSONParam(json, "LoginToken", patient == null ? "" : patient.getAccessToken());
		return json;
	}

	/** Fetches the doctors bound to the patient and stores them locally. */
	public void getDoctorList(Context context, final String patientId,
			final DataHandler<List<Doctor>> handler) {
		post("/patient/getDoctorList", baseJson(patientId), new DataHandler<JSONObject>() {
			@Override
			public void onData(int code, String message, JSONObject result) {
				if (code != 200) {
					handler.onData(code, message, null);
					return;
				}
				List<Doctor> list = new ArrayList<Doctor>();
				JSONArray array = result.optJSONArray("ListInfo");
				for (int i = 0; array != null && i < array.length(); i++) {
					list.add(DoctorManager.parseDoctor(array.optJSONObject(i)));
				}
				// Database first, then the cache is reloaded from it, so findDoctor already sees
				// the new doctors when the handler runs.
				ChatDAO.getInstance().replaceDoctors(Long.parseLong(patientId), list);
				loadAndCacheDoctors();
				handler.onData(1, message, list);
				// The chat sessions take the doctors' new names and avatars.
				Handler h = AppContext.getInstance().getNewNoticeHandler();
				if (h != null) {
					h.sendEmptyMessage(606);
				}
			}
		});
	}

	public List<Doctor> getDoctorListfromDB(long patientId) {
		return ChatDAO.getInstance().getDoctors(patientId);
	}

	/**
	 * Stores a doctor just bound, then fetches the doctors again: the profile may be missing (the
	 * bind answer came first) or older than the bind.
	 */
	public void saveDoctor2DB(Doctor doctor) {
		Patient patient = AppContext.getInstance().getPatient();
		if (patient == null) {
			return;
		}
		if (doctor != null) {
			// The bound doctor is saved and cached at once, so findDoctor knows it before the
			// refetch returns.
			ChatDAO.getInstance().saveDoctor(Long.parseLong(patient.getPatientId()), doctor);
			loadAndCacheDoctors();
		}
		// Refetches even when doctor is null, so the profile still arrives from the backend.
		refreshDoctors(null, patient.getPatientId());
	}

	/** Fetches the doctors again; an open doctor list does it itself and shows them. */
	private void refreshDoctors(Context context, String patientId) {
		// When the doctor list screen has registered its handler, message 0 lets it fetch and
		// redraw; otherwise the fetch runs here with a callback that ignores the result, while
		// getDoctorList still updates the database and cache.
		Handler h = AppContext.getInstance().getNewRelationListHandler();
		if (h != null) {
			h.sendEmptyMessage(0);
			return;
		}
		getDoctorList(context, patientId, new DataHandler<List<Doctor>>() {
			@Override
			public void onData(int code, String message, List<Doctor> data) {
			}
		});
	}

	/** Reads the current patient's doctors from the database and keeps them for findDoctor. */
	public List<Doctor> loadAndCacheDoctors() {
		Patient patient = AppContext.getInstance().getPatient();
		if (patient == null) {
			return null;
		}
		doctorsOwner = Long.parseLong(patient.getPatientId());
		doctors = getDoctorListfromDB(doctorsOwner);
		return doctors;
	}

	/** One of the current patient's (not deleted) doctors, or null. */
	public Doctor findDoctor(String doctorId) {
		Patient patient = AppContext.getInstance().getPatient();
		if (patient == null) {
			return null;
		}
		// Reloads when nothing is cached yet or the cache belongs to another patient.
		if (doctors == null || doctorsOwner != Long.parseLong(patient.getPatientId())) {
			loadAndCacheDoctors();
		}
		// Linear search by id; an unknown id gives null.
		for (Doctor d : doctors) {
			if (d.getDoctorId().equals(doctorId)) {
				return d;
			}
		}
		return null;
	}

	/** Ends the relation with a doctor on the backend. */
	public void release(Context context, String patientId, String doctorId,
			final DataHandler handler) {
		JSONObject json = baseJson(patientId);
		JSONUtils.addJSONParam(json, "DoctorID", doctorId);
		post("/patient/releaseDoctor", json, new DataHandler<JSONObject>() {
			@Override
			public void onData(int code, String message, JSONObject result) {
				// Only the success code is mapped to 1; no data comes back either way.
				handler.onData(code == 200 ? 1 : code, message, null);
			}
		});
	}

	/**
	 * Stores a relation status locally. Releasing ("4") a doctor that is already released
	 * deletes it from the local list (the detail page's delete button).
	 */
	public void updateDoctorRelation(Long patientId, Long doctorId, Integer status) {
		String id = String.valueOf(doctorId);
		String relation = String.valueOf(status);
		// Example: status 4 for a doctor stored as 4 sets deleted; status 4 for a doctor stored as
		// 2 only records the release; an unknown doctor reads null, so nothing is deleted and the
		// update matches no row.
		boolean delete = "4".equals(relation)
				&& "4".equals(ChatDAO.getInstance().getDoctorRelation(patientId, id));
		ChatDAO.getInstance().updateDoctorRelation(patientId, id, relation, delete);
		// Reloads the cache so findDoctor drops a deleted doctor at once.
		loadAndCacheDoctors();
	}

	/**
	 * Asks for relation changes since the last one seen; on any change the doctors are fetched
	 * again. Runs from MainActivity's timer.
	 */
	public void getRelationChangeHistory(final Context context, final String patientId) {
		// A family sub-account ("<phone>-N") has no doctors of its own; home's timer outlives a logout.
		if (!patientId.matches("\\d+")) {
			return;
		}
		final Patient patient = AppContext.getInstance().getPatient();
		JSONObject json = baseJson(patientId);
		// The last change time seen is sent so the backend can answer with newer changes only.
		JSONUtils.addJSONParam(json, "LastRelationChangeTime", patient.getLastRelationChangeTime());
		post("/patient/getRelationChangeHistory", json, new DataHandler<JSONObject>() {
			@Override
			public void onData(int code, String message, JSONObject result) {
				JSONArray changes = result == null ? null : result.optJSONArray("ListInfo");
				// Nothing changed or the request failed: the saved time stays, so the next timer
				// run asks again from the same point.
				if (code != 200 || changes == null || changes.length() == 0) {
					return;
				}
				// The time advances only on a successful, non-empty answer, before the refetch.
				patient.setLastRelationChangeTime(result.optString("LastRelationChangeTime"));
				refreshDoctors(context, patientId);
			}
		});
	}

	/** All notices of the patient's doctors, newest first. */
	public void getNoticeList(final DataHandler<List<Notice>> handler) {
		Patient patient = AppContext.getInstance().getPatient();
		if (patient == null) {
			// Without a patient the handler is never called.
			return;
		}
		post("/patient/getNoticeList", baseJson(patient.getPatientId()), new DataHandler<JSONObject>() {
			@Override
			public void onData(int code, String message, JSONObject result) {
				if (code != 200) {
					handler.onData(code, message, null);
					return;
				}
				List<Notice> list = new ArrayList<Notice>();
				JSONArray array = result.optJSONArray("ListInfo");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					Notice notice = new Notice();
					notice.setNoticeId(o.optString("NoticeID"));
					notice.setDoctorName(o.optString("DoctorName"));
					notice.setContent(o.optString("Content"));
					notice.setRecordCreateTime(o.optString("RecordCreateTime"));
					list.add(notice);
				}
				// The order is the backend's; getNoticeNewList takes element 0 as the newest.
				handler.onData(1, message, list);
			}
		});
	}

	/**
	 * Gives the handler the newest notice (null if none), keeps the unread ones in AppContext and
	 * tells the session list their count (651) or that none is unread (653), then to reload its
	 * sessions (606).
	 */
	public void getNoticeNewList(final DataHandler<Notice> handler) {
		getNoticeList(new DataHandler<List<Notice>>() {
			@Override
			public void onData(int code, String message, List<Notice> data) {
				// A failed request counts as no notices: the unread list is cleared and the
				// handler gets null, still with the failure code.
				List<Notice> notices = data == null ? new ArrayList<Notice>() : data;
				String readTime = SharePrefenceUtil.getInstance().getString(NOTICE_READ_TIME);
				List<Notice> unread = new ArrayList<Notice>();
				for (Notice n : notices) {
					// Times compare as text, which relies on their format sorting the same as
					// time; a notice at exactly the read time counts as read.
					if (n.getRecordCreateTime().compareTo(readTime) > 0) {
						unread.add(n);
					}
				}
				AppContext.getInstance().setNoticeList(unread);
				handler.onData(code, message, notices.isEmpty() ? null : notices.get(0));
				Handler h = AppContext.getInstance().getNewNoticeHandler();
				if (h != null) {
					if (unread.isEmpty()) {
						h.sendEmptyMessage(653);
					} else {
						Message m = h.obtainMessage(651);
						Bundle b = new Bundle();
						b.putInt(Constants.Counts.NEW_NOTICE_COUNT, unread.size());
						m.setData(b);
						h.sendMessage(m);
					}
					// 606 follows either count message, so the session list redraws after the
					// count changes.
					h.sendEmptyMessage(606);
				}
			}
		});
	}

	/** The patient has seen these notices (newest first): none is unread any more (653). */
	public void setNoticesRead(List<Notice> notices) {
		// An empty list keeps the previous read time but still clears the unread notices.
		if (!notices.isEmpty()) {
			// Saving the newest notice's time marks it and every older one read, since
			// getNoticeNewList counts only later times as unread.
			SharePrefenceUtil.getInstance().saveString(NOTICE_READ_TIME,
					notices.get(0).getRecordCreateTime());
		}
		AppContext.getInstance().setNoticeList(new ArrayList<Notice>());
		Handler h = AppContext.getInstance().getNewNoticeHandler();
		if (h != null) {
			h.sendEmptyMessage(653);
		}
	}
}
