package com.cynorel.navigaion.downutil;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Always writes PNG, so the quality value has no effect.
 */
public final class BitmapSaver {
	/**
	 * 保存bitmap
	 * @param bm
	 * @param picName ,图片名字
	 * @param path ,图片路径
	 * @return 是否保存OK
	 */
	public static boolean saveBitmap(Bitmap bm, String picName, String path) {
		boolean isOk = false;
		BufferedOutputStream fos = null;
		if (bm != null) {
			File dir = new File(path);
			if (!dir.exists()) {
				Log.e("create folder", path);
				dir.mkdirs();
			}
			// path and picName are joined directly, so path must end with a separator.
			File file = new File(path + picName);
			try {
				file.createNewFile();
				fos = new BufferedOutputStream(new FileOutputStream(file));
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				isOk = true;

			} catch (Exception e) {
				e.printStackTrace();
				// after an error the stream is closed too, and false is returned
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e1) {
				}
			}
		}
		return isOk;
	}
}
