/*
 * Plain bean for one notice entry: an id, the sender's name, the text and the creation time, all
 * held as strings.
 */
package model;

/**
 * A notice from one of the patient's doctors (/patient/getNoticeList).
 */
public class Notice {
	private String noticeId;
	private String doctorName;
	private String content;
	/**
	 * Creation time is kept as text and is never parsed here.
	 */
	private String recordCreateTime;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRecordCreateTime() {
		return recordCreateTime;
	}

	public void setRecordCreateTime(String recordCreateTime) {
		this.recordCreateTime = recordCreateTime;
	}
}
