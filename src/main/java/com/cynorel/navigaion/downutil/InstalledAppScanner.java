/*
 * Builds AppInfo records for installed apps that are not system apps or are updated system apps.
 * Each record holds the label, package name, version, archive size and icon. The method returns
 * null only when the package manager gives no list.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class InstalledAppScanner {
	private static final String TAG = "PackageUtil";
    /**
     * Lists the user-installed and updated system apps.
     * @param context
     * @return
     */
    public static ArrayList scanInstalledApps(Context context) {
    	ArrayList appInfos = new ArrayList();
        AppInfo app = null;
        int size = 0;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        if (installedApps != null) {
            List<ApplicationInfo> result = new ArrayList<ApplicationInfo>();
            for (ApplicationInfo appInfo : installedApps) {
                // An app is kept when it is an updated system app or has no system flag. For
                // example, a preinstalled app that was never updated is dropped, while a
                // user-installed one is kept. One fixed package name is also excluded.
                boolean isSysApp = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                isSysApp = isSysApp | ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
                if(isSysApp && !appInfo.packageName.equals("com.wmzn.download")){
                	result.add(appInfo);
                }
            }
            for (int i = 0; i < result.size(); i++) {
            	ApplicationInfo appInfo = result.get(i);
            	String sourceDir = appInfo.publicSourceDir;
				// Size is the length of the public archive file. A missing path, or a length of
				// zero such as File.length gives for an absent file, is replaced by 1.
				if (sourceDir != null && (sourceDir != ""))
				{
					File f = new File(sourceDir);
					long length = f.length(); 
					size = (int) length;
				}
				else
				{
					size = 1;
				}
				if(size == 0){
					size = 1;
				}

                app = new AppInfo();
                app.label = appInfo.loadLabel(pm).toString();
                app.packageName = appInfo.packageName;
                app.bundleId = appInfo.packageName;
                app.size = size;
                // A package whose info cannot be read is left out entirely, because continue skips
                // the add below.
                try {
                    app.versionName = pm.getPackageInfo(app.packageName, 0).versionName;
                    app.versionCode = String.valueOf(pm.getPackageInfo(app.packageName, 0).versionCode);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    continue;
                }
                app.icon = appInfo.loadIcon(pm);
                appInfos.add(app);
            }
            return appInfos;
        }
        return null;
    }
}
