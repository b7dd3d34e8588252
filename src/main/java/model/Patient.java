/*
 * Extends User with the patient's id, token, relation-change state and tags. getJsonTags
 * serializes the tag list with fastjson, and getUserInfo hands out the single UserInfo instance
 * this patient owns.
 */
package model;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in patient as the doctor and chat parts use it (LoginManager.save builds it from
 * LoginInfo). patientId is the backend UserID and also the patient's chat account name.
 */
public class Patient extends User {
	private String patientId;
	private String accessToken;
	// Time of the newest relation change seen; "" asks the backend for the whole history.
	private String lastRelationChangeTime = "";
	private Date createdRealtionTime;
	private int status;
	/**
	 * Starts as an empty list, so getJsonTags gives "[]" rather than "null" when no tag was added.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	/**
	 * Created together with the patient; getUserInfo always returns this same object, so whatever
	 * a caller sets on it stays on the patient.
	 */
	private UserInfo userInfo = new UserInfo();

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getLastRelationChangeTime() {
		return lastRelationChangeTime;
	}

	public void setLastRelationChangeTime(String lastRelationChangeTime) {
		this.lastRelationChangeTime = lastRelationChangeTime;
	}

	public Date getCreatedRealtionTime() {
		return createdRealtionTime;
	}

	public void setCreatedRealtionTime(Date createdRealtionTime) {
		this.createdRealtionTime = createdRealtionTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The patient's tags as a JSON array text. */
	public String getJsonTags() {
		return JSON.toJSONString(tags);
	}

	/** The patient as a chat party; the caller sets its user id before chatting. */
	public UserInfo getUserInfo() {
		return userInfo;
	}
}
