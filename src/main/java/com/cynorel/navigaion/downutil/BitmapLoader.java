/*
 * Loads bitmaps for URLs by trying, in order, a bundled asset, a file in a given folder and the
 * network; network results are saved to that folder. loadAsync first checks a map of soft
 * references and otherwise starts a BitmapLoadThread, whose result reaches the callback through
 * BitmapHandler. clearCache recycles the cached bitmaps and sets the map to null, so loadAsync
 * must not be called on the same instance afterwards.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BitmapLoader {
	/**
	 * Maps a URL to a SoftReference of its Bitmap, so the collector may reclaim entries under
	 * memory pressure.
	 */
	HashMap softCache = null;
	Context context;
	public boolean enabled = true;
	/**
	 * Keyed by URL hash code. It records network fetches that have started or succeeded, so such a
	 * URL is not fetched again.
	 */
	private Map pendingKeys = new HashMap();

	/**
	 * Creates a new instance of BitmapLoader.
	 * 
	 * @param context
	 */
	public BitmapLoader(Context context) {
		this.context = context;
		if (softCache == null)
			softCache = new HashMap();

	}

	/**
	 * Returns the cached bitmap, or starts loading it in the background and returns null.
	 */
	public final Bitmap loadAsync(String url, BitmapLoadCallback callBack) {
		// An entry whose reference the collector has cleared falls through to a fresh load.
		if (softCache.containsKey(url)) {
			SoftReference ref = (SoftReference) softCache.get(url);
			Bitmap bitmap = null;
			if (ref != null)
				bitmap = (Bitmap) ref.get();
			if (bitmap != null)
				return bitmap;

		}
		BitmapHandler handler = new BitmapHandler(this, callBack, url);
		BitmapLoadThread worker = new BitmapLoadThread(this, url, handler);
		worker.start();

		// Null tells the caller the bitmap will arrive later through the callback.
		return null;
	}

	/**
	 * Loads the bitmap from the assets, then from the local path, then from the network.
	 */
	public final Bitmap loadBitmap(Context context, String Url, String path) {
		Bitmap bitmap = null;
		Bitmap assenBitMap = null;
		String fileName = "";
		try {
			if (!TextUtils.isEmpty(Url)) {
				// Joins the last two path segments without their slash. For example,
				// ".../icons/a/b.png" gives "ab.png". A URL with no slash is used whole.
				fileName = Url.substring(Url.lastIndexOf("/",Url.lastIndexOf("/")-1) + 1, Url.length())
                        .replace("/", "");
				if ((assenBitMap = loadFromAssets(fileName)) != null) {
					bitmap = assenBitMap;
					return bitmap;
				}
				File f = new File(path + fileName);
				if (f.isFile() && f.exists()) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(f);
						BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
						bfoOptions.inSampleSize = 1;
						bfoOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
						bfoOptions.inPurgeable = true; 
						bfoOptions.inInputShareable = true;
						bitmap = BitmapFactory.decodeStream(fis);
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bitmap != null) {
					return bitmap;
				}
				// A URL already started, or already fetched successfully, returns null instead of
				// fetching again. Only a failed fetch is removed, so it can be retried. Distinct
				// URLs with equal hash codes share an entry.
				if (pendingKeys.containsKey(Url.hashCode())) {
					return bitmap;
				}
				pendingKeys.put(Url.hashCode(), Url);
				bitmap = HttpClientUtil.fetchBitmap(context, Url);
				if (bitmap == null) {
					pendingKeys.remove(Url.hashCode());
				}
				if (bitmap != null) {
					// Saved under the same derived name in the same folder, so the next call finds
					// it in the file step.
					BitmapSaver.saveBitmap(bitmap, fileName, path);
				}
				
			}
		} catch (Exception e) {
			// On any exception the method returns whatever bitmap it had by then, possibly null.
			e.getStackTrace();
		}
		return bitmap;
	}

	private Bitmap loadFromAssets(String fileName) {
		Bitmap bitmap = null;
		try {
			// Assets are looked up under images/ with the derived name. A missing asset throws and
			// yields null.
			InputStream is = context.getAssets().open("images/" + fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	public final void clearCache() {
		if (softCache != null) {
			Iterator it = softCache.keySet().iterator();
			while (it.hasNext()) {
				SoftReference ref = (SoftReference) softCache.get(it.next());
				if (ref != null && ref.get() != null) {
					// Recycles only bitmaps that are still reachable and not already recycled.
					if (!((Bitmap) ref.get()).isRecycled()) {
						((Bitmap) ref.get()).recycle();
					}
				}
			}
			softCache.clear();
			softCache = null;
		}
	}
}
