/*
 * Downloads an update APK on a background thread, taking the URL and the Context from the shared
 * UpdateManager and writing into a fixed app-private file name. After each chunk it sets
 * manager.progress and posts message 1 to manager.handler. Message 2 marks the end of the stream,
 * 3 a malformed URL and 4 an I/O failure. The loop checks manager.downloadCancelled between
 * chunks, so a cancel takes effect after at most one more 1024-byte write and sends no message 2.
 */
package com.cynorel.navigaion.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @ClassName: ApkDownloadTask
 * Description:执行apk下载的runnable任务
 */
final class ApkDownloadTask implements Runnable {
    final UpdateManager manager;

    ApkDownloadTask(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void run() {
        try {
            LogUtil.log("升级", manager.downloadUrl);
            URL url = new URL(manager.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            int length = conn.getContentLength();
            LogUtil.log("升级长度", "" + length);
            InputStream is = conn.getInputStream();
            manager.context.deleteFile("UpdrvFastLifePhone.apk");
            FileOutputStream fos = manager.context.openFileOutput("UpdrvFastLifePhone.apk", Context.MODE_WORLD_READABLE);
            int count = 0;
            byte[] buffer = new byte[1024];
            while (true) {
                int read = is.read(buffer);
                if (read <= 0) {
                    // 下载完成
                    manager.handler.sendEmptyMessage(2);
                    break;
                }
                count += read;
                // 更新进度
                manager.progress = (int) ((count / (float) length) * 100);
                fos.write(buffer, 0, read);
                // 更新下载界面
                manager.handler.sendEmptyMessage(1);
                fos.flush();
                // 取消下载标记被标记时，跳出循环
                if (manager.downloadCancelled) {
                    break;
                }
            }
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // URL错误
            manager.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            // IO错误
            manager.handler.sendEmptyMessage(4);
        } catch (Throwable th) {
            // Any other failure is only printed; the handler gets no message in this case.
            th.printStackTrace();
        }
    }
}
