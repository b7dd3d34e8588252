/*
 * Serializable bean for a tag: an id string, the display text and two ints used for drawing, with
 * no logic beyond its accessors.
 */
package model;

import java.io.Serializable;

/**
 * A label: an illness tag of the patient (kept inside LoginInfo through fastjson) or a doctor's
 * tag. color and drawable are how TagListView draws it.
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tagIdStr;
	private String tagText;
	/**
	 * color and drawable hold 0 until they are set.
	 */
	private int color;
	private int drawable;

	public String getTagIdStr() {
		return tagIdStr;
	}

	public void setTagIdStr(String tagIdStr) {
		this.tagIdStr = tagIdStr;
	}

	public String getTagText() {
		return tagText;
	}

	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
