package com.cynorel.navigaion.vo;

/**
 * A package reply: the file URL and its size text, filled in by UrlRequestTask.
 */
public class AppPackageVO {
	public String fileUrl;
	/**
	 * The size is kept as text and is not parsed into a number.
	 */
	public String fileSize;
}
