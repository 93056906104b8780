package com.cynorel.navigaion.vo;

/**
 * One text entry of a non-page reply handed to AppListAdapter.
 */
public class NavText {
	/**
	 * This is a public field with no default, so text is null until assigned.
	 */
	public String text;
}
