/*
 * Bean for a doctor, read and written by fastjson through its getters and setters. getUserInfo
 * turns it into the chat model UserInfo and takes the index letter from alphaOf. alphaOf maps a
 * Latin first letter directly, and maps a GB2312 hanzi through two parallel tables. The JSONField
 * mark keeps the derived UserInfo out of serialized output.
 */
package model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * A doctor bound to the patient, with the keys of /patient/getDoctorList and getDoctorInfo.
 * DoctorRelationStatus is "2" while related and "4" once released.
 */
public class Doctor implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, but getUserInfo parses it with Long.parseLong, so null or non-digit text makes
	 * that call throw NumberFormatException.
	 */
	private String doctorId;
	private String doctorName = "";
	private String avatar;
	private String hospitalName = "";
	private String departmentName = "";
	private String jobTitle = "";
	private String teachingTitle = "";
	private int totalPatient;
	private String areaID = "";
	private String doctorRelationStatus;
	private List<Tag> tags;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getTeachingTitle() {
		return teachingTitle;
	}

	public void setTeachingTitle(String teachingTitle) {
		this.teachingTitle = teachingTitle;
	}

	public int getTotalPatient() {
		return totalPatient;
	}

	public void setTotalPatient(int totalPatient) {
		this.totalPatient = totalPatient;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getDoctorRelationStatus() {
		return doctorRelationStatus;
	}

	public void setDoctorRelationStatus(String doctorRelationStatus) {
		this.doctorRelationStatus = doctorRelationStatus;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * The doctor as a chat party: chat account id, name, avatar and index letter. Built from the
	 * fields above on each call.
	 */
	@JSONField(serialize = false)
	public UserInfo getUserInfo() {
		UserInfo info = new UserInfo();
		info.setUserId(Long.parseLong(doctorId));
		info.setNickName(doctorName);
		// A null avatar becomes an empty string, matching the UserInfo field default.
		info.setProfilePictureThumbnailId(avatar == null ? "" : avatar);
		info.setAlpha(alphaOf(doctorName));
		return info;
	}

	// GB2312 orders its level-1 hanzi by pinyin; each value is the first code of a letter.
	private static final int[] GB_STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
			0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA,
			0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * Letter i covers the codes from GB_STARTS[i] up to, but not including, GB_STARTS[i + 1], so
	 * the start table holds one entry more than there are letters; I, U and V have no range.
	 */
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** Upper-case first letter (pinyin initial for a hanzi), or "#". */
	static String alphaOf(String name) {
		if (name == null || name.isEmpty()) {
			return "#";
		}
		// Only the first character counts, upper-cased, so a Latin name such as "li" yields "L"
		// without any encoding step.
		char c = Character.toUpperCase(name.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		try {
			// Only a two-byte encoding is looked up; digits, punctuation and anything else that is
			// not two bytes falls through to "#".
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// Each byte is masked to 0-255 before joining, because Java bytes are signed; the
				// pair forms one 16-bit code that is compared against the ranges.
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				// A code below the first start, or at or above the last start, matches no range
				// and ends as "#".
				for (int i = 0; i < GB_LETTERS.length(); i++) {
					if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
						return String.valueOf(GB_LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// fall through
		}
		return "#";
	}
}
