package com.cynorel.navigaion.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Download status of one AppItemInfVO: state ("nomal", "start", "wait", "pause", "finish",
 * "install", "update", "remove"), progress in percent, byte counts and the file being written.
 * The download table keeps the state in its downSwitch column and the total size in fileSize.
 */
public class DownloadStatus implements Serializable {
	/**
	 * The state starts null, which is none of the listed values. getState, getSwitchOn and
	 * setSwitchOn all read or write this one field.
	 */
	public String state = null;
	public int progress;
	public long downloadedSize;
	public long totalSize;
	public boolean downloading = false;
	public String fileName;
	public String filePath;
	public int speed;
	public String fileInfo;
	/** set when the file is kept in the app's files folder because no SD card is mounted */
	public boolean visible = false;
	/**
	 * Defaults to the time the object is built, not the time a download starts.
	 */
	private Date createDate = new Date();

	public String getState() {
		return state;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * getFileSize and setFileSize read and write totalSize; there is no separate fileSize field.
	 */
	public long getFileSize() {
		return totalSize;
	}

	public void setFileSize(long fileSize) {
		this.totalSize = fileSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public String getSwitchOn() {
		return state;
	}

	public void setSwitchOn(String switchOn) {
		this.state = switchOn;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
