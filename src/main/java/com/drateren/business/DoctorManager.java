/*
 * Fetches one doctor's profile through PatientManager.post and turns backend JSON into Doctor
 * objects; parseDoctor also serves PatientManager's doctor list.
 */
package com.drateren.business;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import model.Doctor;
import model.Tag;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JSONUtils;

/**
 * A doctor's profile from the backend.
 */
public class DoctorManager {
	private static DoctorManager instance;

	public static synchronized DoctorManager getInstance() {
		if (instance == null) {
			instance = new DoctorManager();
		}
		return instance;
	}

	/** Gives the handler the doctor (code 1), or null with the backend status or 10001. */
	public void getDoctorInfo(Context context, String doctorId, String patientId,
			final DataHandler<Doctor> handler) {
		// The patient's fields from baseJson plus DoctorID make up the request body.
		JSONObject json = PatientManager.baseJson(patientId);
		JSONUtils.addJSONParam(json, "DoctorID", doctorId);
		PatientManager.post("/patient/getDoctorInfo", json, new DataHandler<JSONObject>() {
			@Override
			public void onData(int code, String message, JSONObject result) {
				// The backend's 200 becomes code 1 here, the success code callers check; any other
				// code passes through with a null doctor.
				if (code == 200) {
					handler.onData(1, message, parseDoctor(result));
				} else {
					handler.onData(code, message, null);
				}
			}
		});
	}

	/** A doctor from the backend's keys (DoctorID, DoctorName, Avatar, …, Tags). */
	static Doctor parseDoctor(JSONObject o) {
		Doctor d = new Doctor();
		d.setDoctorId(o.optString("DoctorID"));
		d.setDoctorName(o.optString("DoctorName"));
		String avatar = o.optString("Avatar");
		// optString gives an empty string for a missing key, so an avatar that is absent or empty
		// is stored as null.
		d.setAvatar(avatar.isEmpty() ? null : avatar);
		d.setHospitalName(o.optString("HospitalName"));
		d.setDepartmentName(o.optString("DepartmentName"));
		d.setJobTitle(o.optString("JobTitle"));
		d.setTeachingTitle(o.optString("TeachingTitle"));
		// optInt yields 0 when TotalPatient is missing or not a number.
		d.setTotalPatient(o.optInt("TotalPatient"));
		d.setAreaID(o.optString("AreaID"));
		d.setDoctorRelationStatus(o.optString("DoctorRelationStatus"));
		List<Tag> tags = new ArrayList<Tag>();
		JSONArray array = o.optJSONArray("Tags");
		// A missing Tags array leaves an empty tag list rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			Tag tag = new Tag();
			tag.setTagIdStr(array.optJSONObject(i).optString("TagID"));
			tag.setTagText(array.optJSONObject(i).optString("TagText"));
			tags.add(tag);
		}
		d.setTags(tags);
		return d;
	}
}
