/*
 * Runs on the thread that created UpdateManager and applies the download task's progress and
 * results to its dialogs. Code 1 updates the bar. Code 2 marks success. Codes 3 and 4 mark
 * failure. In each of the last three cases the progress dialog is dismissed and a result dialog is
 * shown.
 */
package com.cynorel.navigaion.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.cynorel.navigaion.R;

final class UpdateHandler extends Handler
{
	final UpdateManager updater;

	UpdateHandler(UpdateManager updateManager) {
		updater = updateManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Reads the progress field written by the download task; progressBar is set in
			// showDownloadDialog before the thread starts.
			updater.progressBar.setProgress(updater.progress);
			break;
		case 2:
			// 下载成功, 关闭进度条
			updater.downloadSuccess = true;
			
			// Dismissed first so the result dialog is not shown on top of the progress dialog.
			updater.progressDialog.dismiss();
			
			// 关闭进度条的同时,弹出对话窗体
			// 并设置确定按钮
			updater.resultDialog = (new AlertDialog.Builder(updater.context))
					.setTitle(updater.context.getResources().getString(R.string.notify))
					.setMessage(updater.context.getResources().getString(R.string.download_success))
					.setNegativeButton(updater.context.getResources().getString(R.string.app_sure), new ConditionalUpdateListener(updater))
					.create();
			updater.resultDialog.show();
			break;
		// Both failure codes share one path; the text shown is whatever errorMessage holds when
		// the message arrives.
		case 3:
		case 4:
			updater.downloadSuccess = false;
			
			// 关闭进度条界面
			updater.progressDialog.dismiss();			
			
			// 下载失败时弹出窗体
			updater.resultDialog = (new AlertDialog.Builder(updater.context))
					.setTitle(updater.context.getResources().getString(R.string.notify))
					.setMessage(updater.errorMessage)
					.setNegativeButton(updater.context.getResources().getString(R.string.app_sure), new ConditionalUpdateListener(updater))
					.create();
			updater.resultDialog.show();
			break;
		}
	}
}
