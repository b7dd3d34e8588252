/*
 * Serializable bean for a chat party. Its fields start with display-ready defaults, so a fresh
 * instance shows an empty name, an empty avatar and the "#" index group.
 */
package model;

import java.io.Serializable;

/**
 * A chat party as the chat screens show it: the numeric id of its chat account, the display
 * name, the A-Z index letter and the avatar (an image URL).
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 0 until set; Doctor.getUserInfo fills it by parsing the doctor id.
	 */
	private long userId;
	private String nickName = "";
	/**
	 * "#" is the same fallback that Doctor.alphaOf returns for names without a letter.
	 */
	private String alpha = "#";
	private String profilePictureThumbnailId = "";

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public String getProfilePictureThumbnailId() {
		return profilePictureThumbnailId;
	}

	public void setProfilePictureThumbnailId(String profilePictureThumbnailId) {
		this.profilePictureThumbnailId = profilePictureThumbnailId;
	}
}
