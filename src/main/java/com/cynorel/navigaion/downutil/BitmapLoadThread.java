/*
 * Loads one bitmap off the calling thread with the loader's loadBitmap into
 * DownloadConfig.iconDir. It then caches the bitmap in the loader's softCache under its url and
 * posts it to the handler as a message with what 0 and the bitmap as obj.
 */
package com.cynorel.navigaion.downutil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class BitmapLoadThread extends Thread{
    private final String url;
    private final Handler handler;
    final BitmapLoader loader;
    
    BitmapLoadThread(BitmapLoader bitmapLoader,String url,Handler handler){
        loader = bitmapLoader;
        this.url = url;
        this.handler = handler;
    }
    
    @Override
    public final void run(){
        try {
            Bitmap bitmap = loader.loadBitmap(loader.context, url, DownloadConfig.iconDir);
            // Nothing is posted when loading returns null, when the cache is absent or when an
            // exception is thrown.
            if (bitmap != null && loader.softCache != null){
                loader.softCache.put(url, new SoftReference<Bitmap>(bitmap));
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
            return;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
