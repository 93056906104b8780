/*
 * Manages an app update. It prompts the user with the server version against the installed
 * versionName and shows a progress dialog while ApkDownloadTask runs on its own thread.
 * UpdateHandler receives that task's progress and result messages. installApk then hands the
 * package saved in the app's private files to the system installer. Fields without private access
 * are shared with these helper classes in the same package, which read and write them directly.
 */
package com.cynorel.navigaion.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cynorel.navigaion.R;

/**
 * 自动更新管理类
 * 
 */

public final class UpdateManager {
	/** 上下文对象 */
	Context context;
	
	/** 下载地址 */
	String downloadUrl;
	/** 更新信息 */
	private String updateMessage;
	/** 对话框 */
	private Dialog confirmDialog;
	/**
	 * progressDialog is shown during a download and dismissed by UpdateHandler, which also builds
	 * and shows resultDialog.
	 */
	Dialog progressDialog, resultDialog;
	/** 进度条 */
	ProgressBar progressBar;
	/** 进度百分比 */
	int progress; 	
	/** 是否下载取消 */
	boolean downloadCancelled = false;	
	/** 是否下载成功 */
	boolean downloadSuccess = false;
	/** 错误消息 */
	String errorMessage;
	/** 下载线程 */
	Thread downloadThread;
	
	/**
	 * A Handler built with no arguments binds to the current thread's Looper, so this object must
	 * be created on the main thread. Field initializers run before the constructor body, so
	 * context is still null when these helpers receive this.
	 */
	Handler handler = new UpdateHandler(this);
	
	/**
	 * 要更新和下载的线程
	 */
	Runnable downloadTask = new ApkDownloadTask(this);

	public UpdateManager(Context context){
		this.context = context;
	}
	
	/**
	 * 显示更新提示对话框
	 */
	public final void showUpdateDialog(String downUrl, String xmlVersion) {
		// Stored for the download task to read.
		this.downloadUrl = downUrl;
		PackageManager pkgManager = context.getPackageManager();		
		PackageInfo packageInfo = null;
		try {
			packageInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
		
		// Falls back to an empty version string if the package lookup fails.
		String localVersion = packageInfo != null ? packageInfo.versionName : "";
		updateMessage = context.getResources().getString(R.string.new_version) 
				+ xmlVersion
				+ context.getResources().getString(R.string.old_version) 
				+ localVersion
				+ context.getResources().getString(R.string.download_version);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.app_name));
		builder.setMessage(updateMessage);
		builder.setPositiveButton(context.getResources().getString(R.string.app_sure), 
				new UpdateDismissListener(this));
		builder.setNegativeButton(context.getResources().getString(R.string.later_to_do), 
				new ExitAppListener(this));
		// The user must pick one of the two buttons; back-key dismissal is disabled.
		builder.setCancelable(false);
		confirmDialog = builder.create();
		confirmDialog.show();
	}	

	/**
	 * 显示下载进度对话框并启动下载线程
	 */
	void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.notify));
		builder.setMessage(context.getResources().getString(R.string.downloading_package));
		View view = LayoutInflater.from(context).inflate(R.layout.download_progress, null);
		// Assigned before the thread starts, so the handler's progress messages find a bar to
		// update.
		progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
		builder.setView(view);
		builder.setNegativeButton(context.getResources().getString(R.string.app_cancel), 
				new DownloadCancelListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		// Each call starts a new thread running the same downloadTask.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 取消下载
	 */
	void cancelDownload() {
		// Only sets a flag; the download stops only if the task checks it.
		downloadCancelled = true;
	}

	/**
	 * 若已下载安装包，则启动安装
	 */
	void installApk() {
		boolean found = false;
		// fileList lists the app's private files directory, which is the same directory
		// getFileStreamPath points into.
		String[] files = context.fileList();
		for (int i = 0; i < files.length; i++) {
			// The name match ignores case; if no file matches, nothing happens.
			if (files[i].equalsIgnoreCase("UpdrvFastLifePhone.apk")) {
				found = true;
				break;
			}
		}
		if (found) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(context.getFileStreamPath("UpdrvFastLifePhone.apk")),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
}
