package com.cynorel.navigaion.downutil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class BitmapLoadThread extends Thread{
    private final String url;
    private final Handler handler;
    final BitmapLoader loader;
    
    BitmapLoadThread(BitmapLoader downloadManager,String paramString,Handler paramHandler){
        loader = downloadManager;
        url = paramString;
        handler = paramHandler;
    }
    
    @Override
    public final void run(){
        try {
            Bitmap localBitmap = loader.loadBitmap(loader.context, url, DownloadConfig.iconDir);
            if (localBitmap != null && loader.softCache != null){
                loader.softCache.put(url, new SoftReference<Bitmap>(localBitmap));
                Message localMessage = handler.obtainMessage(0, localBitmap);
                handler.sendMessage(localMessage);
            }
            return;
        }
        catch (Exception localException){
            localException.printStackTrace();
        }
    }
}
