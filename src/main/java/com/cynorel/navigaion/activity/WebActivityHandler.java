/*
 * Runs web-activity UI work posted as messages. Message 0 saves the current page to the note
 * manager, and 1 and 4 show the download popup in its new-download or already-exists form and
 * attach button listeners. Message 2 updates the progress bar, 3 closes the popup and opens the
 * installer, and 5 loads currentUrl by GET or POST. The listeners get this handler and reach the
 * activity through its field.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.cynorel.navigaion.R;

import java.io.File;

import org.apache.http.util.EncodingUtils;

/**
 * 网页Activity消息处理器
 *
 */
final class WebActivityHandler extends Handler {
	
	final SttmWebSiteWebActivity activity;
	
	WebActivityHandler(final SttmWebSiteWebActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:

			// 保存当前记录
			if (activity.currentWebView.getTitle() != null) {
				activity.historyUrl = activity.currentWebView.getUrl();
				if ("true".equals(activity.isSearch)) {
					activity.bookNoteManager.saveNote(activity.currentWebView.getTitle(),
							activity.historyUrl, "true");
				} else {
					activity.bookNoteManager.saveNote(activity.currentWebView.getTitle(),
							activity.historyUrl, "false");
				}
			}

			break;
		case 1:
			// 打开下载应用后弹窗
			activity.fileContentLayout.setVisibility(View.VISIBLE);
			activity.fileExistLayout.setVisibility(View.GONE);
			activity.downNameText.setText(activity.downloadFileName);
			activity.downSizeText.setText(activity.downloadSize);
			activity.downSureButton.setText(activity.appContext
					.getResources().getString(R.string.download));
			activity.downSureButton.setClickable(true);
			activity.downProgress.setProgress(0);
			activity.downProgress.setVisibility(View.GONE);
			// The popup is shown only if it exists and is not already showing, and isHomeState is
			// cleared before it is shown.
			if (activity.downPopup != null
					&& !activity.downPopup.isShowing()) {
				SttmWebSiteWebActivity.isHomeState=false;
				activity.downPopup.showAtLocation(activity.webContainer,
						Gravity.CENTER, 0, 0);
			}

			// New listeners replace any left by case 4, so the buttons act as download and cancel.
			activity.downSureButton
					.setOnClickListener(new WebDownloadClickListener(this));
			activity.downCancelButton
					.setOnClickListener(new WebDialogCancelListener(this));
			break;
		case 2:
			// progressRatio is truncated to an int, so 42.9 becomes 42.
			activity.downProgress.setProgress((int) activity.progressRatio);
			break;
		case 3:
			// 关闭下载弹窗
			if (activity.downPopup.isShowing()) {
				activity.downProgress.setProgress(0);
				activity.downProgress.setVisibility(View.GONE);
				activity.downPopup.dismiss();
			}
			// 安装应用
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// curTitle is used as the path of the apk file, which is opened with the
			// package-archive type to start the installer.
			intent.setDataAndType(Uri.fromFile(new File(activity.curTitle)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			break;
		case 4:
			activity.fileContentLayout.setVisibility(View.GONE);
			activity.fileExistLayout.setVisibility(View.VISIBLE);
			activity.existTextView.setText("["
					+ activity.downloadFileName + "]"
					+ activity.appContext.getResources().getString(R.string.task_exist));
			if (activity.downPopup != null
					&& !activity.downPopup.isShowing()) {
				SttmWebSiteWebActivity.isHomeState=false;
				activity.downPopup.showAtLocation(activity.webContainer,
						Gravity.CENTER, 0, 0);
			}
			// downKey is the package name read from downloadDir/<hash of downloadName>.apk; the
			// retry listener matches it against downloaded apps.
			String downKey = SttmWebSiteWebActivity.getArchivePackageName(activity, activity.downloadDir+"/"
					+ activity.downloadName.hashCode()
					+ ".apk");
			activity.downSureButton.setText(activity.appContext
					.getResources().getString(R.string.download));
			activity.downSureButton
					.setOnClickListener(new WebDownloadRetryListener(this,
							downKey));
			activity.downCancelButton
					.setOnClickListener(new WebDownloadLaterListener(this));
			break;
		case 5:
			// 加载当前地址

			if (activity.currentWebView != null
					&& activity.currentUrl != null
					&& !activity.currentUrl.equals("")) {
				// Missing or blank post data loads by GET; otherwise the data is turned into bytes
				// and sent with postUrl.
				if (activity.postData == null
						|| activity.postData.trim().length() == 0) {
					// The web container is refreshed before loading in both branches.
					activity.refreshWebContainer();
					if (activity.currentWebView != null
							&& activity.currentUrl != null) {
						activity.currentWebView
								.loadUrl(activity.currentUrl);
					}
				} else {
					activity.refreshWebContainer();
					byte[] postArray = null;
					postArray = EncodingUtils.getBytes(
							activity.postData, "BASE64");
					activity.currentWebView.postUrl(
							activity.currentUrl, postArray);
				}
			} else {
				// Without a web view or a non-empty URL, nothing is loaded.
				return;
			}

		}
	}
}
