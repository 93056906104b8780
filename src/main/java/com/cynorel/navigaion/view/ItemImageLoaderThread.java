/*
 * Fills adapter.bitmaps[position] with the icon for one grid entry, off the UI thread. It does
 * anything only when the adapter's list exists and the entry has a non-empty body and header. It
 * tries three sources in order. First is a bundled asset named after the header's last path
 * segment. Next is a cached PNG in the adapter's cache directory, named after the URL's file name.
 * Last, it downloads from url, scales the image to a reference drawable's size, saves it to the
 * cache and requests a main-screen refresh. A failure in the cache or download path leaves the
 * slot null.
 */
package com.cynorel.navigaion.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.util.BitmapScaler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: ItemImageLoaderThread
 * Description:异步加载图片线程
 */
final class ItemImageLoaderThread extends Thread {
    final NavigationListAdapter adapter;
    private final int position;
    private final String url;

    ItemImageLoaderThread(NavigationListAdapter adapter, int position, String url) {
        this.adapter = adapter;
        this.position = position;
        this.url = url;
    }

    @Override
    public final void run() {
        if ((this.adapter.items != null) && (((ServerInfo) this.adapter.items.get(this.position)).getBody() != null)
                && (!((ServerInfo) this.adapter.items.get(this.position)).getBody().equals(""))
                && (((ServerInfo) this.adapter.items.get(this.position)).getHeader() != null)
                && (!((ServerInfo) this.adapter.items.get(this.position)).getHeader().equals(""))) {

            // 图标地址
            String prefixUrl = ((ServerInfo) this.adapter.items.get(this.position)).getHeader();
            // Index just past the last slash: for header "icons/site.png" lastIndexOf gives 5, so
            // iconUrl is "site.png". With no slash, lastIndexOf gives -1 and the whole header is
            // used.
            int dot = prefixUrl.lastIndexOf("/") + 1;
            int end = prefixUrl.length();
            String iconUrl = prefixUrl.substring(dot, end);

            // 本地资源中的图片 尝试获取本地预设的默认图片
            Bitmap bitmap = this.adapter.loadAssetBitmap(iconUrl);

            if (bitmap != null) {
                this.adapter.bitmaps[this.position] = bitmap;
            } else {

                // 先获取传过来的网络资源url的文件名 checkPath 检查路径
                String checkPath = null;

                String fileName = NavigationListAdapter.extractFileName(this.url);
                if (fileName != null) {
                    String savePath;
                    // Same directory rule as saveBitmap, so a file saved there by an earlier
                    // download is found here on a later load.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // SD卡存在 且 可以写入
                        File externalDir = Environment.getExternalStorageDirectory();
                        savePath = externalDir.toString() + "/" + adapter.cacheDir;
                    } else {
                        savePath = "/data/data/" + this.adapter.context.getPackageName() + "/"
                                + adapter.cacheDir;
                    }

                    // Matches saveBitmap's naming: the file name without extension plus ".png", so
                    // a url ending in "/logo.gif" is looked up as ".../logo.png".
                    checkPath = savePath + "/" + fileName + ".png";

                    // 缓存文件不存在时不使用该路径
                    File file = new File(checkPath);
                    if (!file.exists()) {
                        checkPath = null;
                    }
                }

                // 在SD卡中找不到该资源文件
                if (checkPath == null) {
                    try {

                        URL web_url = new URL(this.url);
                        HttpURLConnection urlConnection = (HttpURLConnection) web_url
                                .openConnection();

                        urlConnection.connect();

                        String saveFileName = NavigationListAdapter.extractFileName(this.url);
                        int contentLength = urlConnection.getContentLength();
                        InputStream inputStream = urlConnection.getInputStream();

                        // 均缩放为默认图标的尺寸
                        Resources resources = this.adapter.context.getResources();

                        // Only this drawable's width and height are used, as the target size for
                        // every downloaded icon.
                        Bitmap defRawBitmap = BitmapFactory.decodeResource(resources, R.drawable.baidu);

                        // 从流中创建位图
                        Bitmap rawBitmap = BitmapFactory.decodeStream(inputStream);
                        // Closed once read, before the scaling below can throw on undecodable data.
                        inputStream.close();

                        int intWH = defRawBitmap.getWidth();
                        int intHT = defRawBitmap.getHeight();

                        // The scaled bitmap fills the slot before saving, so saveBitmap writes the
                        // scaled copy, not the raw download.
                        adapter.bitmaps[position] = BitmapScaler.scale(rawBitmap, intWH, intHT);

                        this.adapter.saveBitmap(adapter.bitmaps[position], saveFileName);

                        // 发送通知更新UI
                        SttmFristActivity mainActivity = (SttmFristActivity) this.adapter.context;
                        // Only the download path requests a refresh; the asset and cache paths
                        // just fill the slot.
                        mainActivity.requestMainRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A null slot makes the grid adapter's getView fall back to the default
                        // icon.
                        this.adapter.bitmaps[this.position] = null;
                    }

                } else {
                    try {
                        // 在SD卡中找到了该图片
                        InputStream inputStream = new FileInputStream(checkPath);

                        // 先生成位图
                        Bitmap localBitmap2 = BitmapFactory.decodeStream(inputStream);

                        // 再将位图放上adapter中的位图集合
                        this.adapter.bitmaps[this.position] = localBitmap2;

                        inputStream.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        this.adapter.bitmaps[this.position] = null;
                    }
                }
            }
        }
    }
}
