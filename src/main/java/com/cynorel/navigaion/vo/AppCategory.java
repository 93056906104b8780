package com.cynorel.navigaion.vo;

/**
 * One category: the picture URL (picurl), the id and the name.
 */
public class AppCategory {

	/**
	 * All three fields stay null until the setters fill them, and nothing is checked.
	 */
	private String picUrl;
	private String id;
	private String name;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
