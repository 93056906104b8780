/*
 * Handles clicks on the game detail screen. The back button exits, the content views toggle the
 * description, and the three download views act on appInfo.status.state. That state decides
 * whether the click starts or resumes a download, opens the installer, launches the installed app
 * or pauses.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.NetworkUtils;

import java.io.File;

final class GameDescribleClickListener implements View.OnClickListener {
	final SttmGameDescrible describle;

	GameDescribleClickListener(SttmGameDescrible sttmAppDescrible) {
		describle = sttmAppDescrible;
	}

	@Override
	public final void onClick(View v) {
		// Views that share an id group run the same branch.
		switch (v.getId()) {
		case R.id.info_back_icon_btn:
			describle.exitActivity();
			break;
		case R.id.info_app_info_content:
		case R.id.info_app_info_ce:
			SttmGameDescrible.toggleContent(describle);
			break;
		case R.id.info_down_pb:
		case R.id.info_down_stutas:
		case R.id.info_down_message:
			String stutas = describle.appInfo.status.state;
			// An empty state, or nomal, update or remove, starts a fresh download, but only when a
			// network is available.
			if (TextUtils.isEmpty(stutas) || "nomal".equals(stutas)
					|| "update".equals(stutas) || "remove".equals(stutas)) {
				if (!NetworkUtils.isNetworkAvailable(describle.context)) {
					Toast.makeText(
							describle.context,
							describle.context.getResources().getString(
									R.string.no_webnet), Toast.LENGTH_SHORT)
							.show();
					break;
				}
				describle.appInfo.download(describle);
				break;
			}
			// A finished download opens the system installer on the saved APK. If the file is
			// gone, the download is reset instead.
			if("finish".equals(stutas)){
				Intent apkIntent = new Intent();
				apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				apkIntent.setAction(Intent.ACTION_VIEW);
				File apkfile = new File(describle.appInfo.status.filePath);
				if (!apkfile.exists()) {
					// enabled is cleared around the reset so the reset runs without its tip, then
					// it is restored.
					describle.appInfo.enabled = false;
					describle.appInfo.removeDownload(describle.context);
					describle.appInfo.enabled = true;
					break;
				}
				apkIntent.setDataAndType(Uri.fromFile(apkfile),
						"application/vnd.android.package-archive");
				describle.startActivity(apkIntent);
				
				break;
			}
			// An installed app is first confirmed through PackageManager. If it cannot be found,
			// the download record is reset quietly, as in the finish branch.
			if ("install".equals(stutas)) {
				try {
					PackageInfo pi = describle.getPackageManager()
							.getPackageInfo(describle.appInfo.getPackageName(),
									PackageManager.GET_GIDS);
					if (pi == null) {
						describle.appInfo.enabled = false;
						describle.appInfo.removeDownload(describle.context);
						describle.appInfo.enabled = true;
						break;
					}

				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
					// The app is no longer installed
					describle.appInfo.enabled = false;
					describle.appInfo.removeDownload(describle.context);
					describle.appInfo.enabled = true;
					break;
				}
				Intent intent = null;
				// getLaunchIntentForPackage returns null for a package with no launcher entry. The
				// exception from addFlags is then caught and the click does nothing.
				try {
					intent = describle.getPackageManager()
							.getLaunchIntentForPackage(
									describle.appInfo.getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					describle.startActivity(intent);
					break;
				} catch (Exception e) {
				}

				break;
			}
			// A paused or waiting download resumes through the same download call, after the same
			// network check.
			if (("pause".equals(stutas)) || "wait".equals(stutas)) {
				if (!NetworkUtils.isNetworkAvailable(describle.context)) {
					Toast.makeText(
							describle.context,
							describle.context.getResources().getString(
									R.string.no_webnet), Toast.LENGTH_SHORT)
							.show();
					break;
				}
				describle.appInfo.download(describle);
				break;
			}
			// A running download is paused. Any other state falls through and is ignored.
			if ("start".equals(stutas)) {
				describle.appInfo.pauseDownload(describle.context);
				break;
			}
			break;
		}
	}
}
