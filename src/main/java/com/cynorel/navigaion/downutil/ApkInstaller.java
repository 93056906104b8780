/*
 * Holds shared market settings and two helpers. One is a reflective merge that fills empty public
 * fields of one object from another object of the same class; UrlRequestTask uses it to refresh a
 * cached item in place. The other hands an archive file to the system installer.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;

public final class ApkInstaller {
	public static String cachePath = null;
	public static int pageSize = 9;
	public static String serverUrl = "http://market.example:8070/Marketxml_2/servlet/";

	/**
	 * Copies the public fields of append into source where source has null or empty values.
	 * @param source
	 * @param append
	 */

	public static void copyNonNullFields(Object source, Object append) {

		Field[] fields = null;

		// Nothing is copied unless both objects have exactly the same runtime class. getFields
		// visits only public fields, including inherited public ones.
		if (source.getClass().equals(append.getClass())) {

			fields = source.getClass().getFields();

			try {

				for (Field f : fields) {

					Object sourceValues = f.get(append);

					if (sourceValues != null) {

						// A target field counts as empty when it is null or equals the empty
						// string, so existing values are kept. For example, a source name "A" with
						// an append name "B" stays "A", while a source name "" takes "B".
						if ((f.get(source) == null)
								|| f.get(source).equals("")) {

							f.set(source, sourceValues);

						}

					}

				}

			}

			catch (IllegalArgumentException e) {

				e.printStackTrace();

			}

			catch (Exception e)

			{

				e.printStackTrace();

			}

		}

	}

	/**
	 * <p>
	 * Install APK from System
	 * </p>
	 * 
	 * @param apkFile
	 */

	public static boolean installApk(Context context, String apkFile) {
		boolean isSuccess;
		File file = new File(apkFile);
		// Returns false without starting anything when the path does not exist. True only means
		// the install screen was requested, not that installation finished.
		if (!file.exists()) {
			isSuccess = false;
			Log.e("installApk", "failure, File does not exist");
		} else {
			// 调用系统安装方法
			Intent intent = new Intent();
			// The new-task flag lets startActivity work when the given context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			isSuccess = true;
			Log.e("installApk", "success");
		}
		return isSuccess;
	}
}
