package com.cynorel.navigaion.vo;

/**
 * One category: primary is the picture URL (picurl), secondary the id, tertiary the name.
 */
public class NavLabels {

	private String primary;
	private String secondary;
	private String tertiary;

	public String getPrimary() {
		return primary;
	}

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public String getSecondary() {
		return secondary;
	}

	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	public String getTertiary() {
		return tertiary;
	}

	public void setTertiary(String tertiary) {
		this.tertiary = tertiary;
	}
}
