/*
 * Adapter for the main grid of saved sites. Each ServerInfo entry shows its address as the title
 * and an icon from bitmaps, the per-position array that ItemImageLoaderThread fills. The
 * constructor sizes bitmaps to the list and starts one loader thread per entry. updateItem changes
 * an entry after an edit, writes it through LoverUrlDBHelper and asks the main activity to
 * refresh. Loader threads write bitmaps while getView reads it on the UI thread, so a new icon
 * appears on the next redraw. Because bitmaps keeps its original length, the list must not grow
 * after construction.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model2.ServerInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * @ClassName: NavigationListAdapter
 * Description:主界面网格列表适配器
 */
public final class NavigationListAdapter extends BaseAdapter {

    // 图片的保存文件夹路径
    public static String cacheDir = "sttm/temp/nav";

    // 外网图片url
    String imageUrlPrefix = "http://img.example/showImage?imgfile=";

    /**
     * Must be the SttmFristActivity; this adapter and its helper threads cast it without a check.
     */
    Context context;

    String key;

    /**
     * Shared with the helper threads, which read and update entries by position.
     */
    List items;

    private LayoutInflater inflater;

    /**
     * One slot per entry, indexed by position; null means the default icon is shown.
     */
    Bitmap[] bitmaps;

    double aspectRatio;
    int columnCount;

    private int screenWidth;
    private int screenHeight;

    public NavigationListAdapter(List navList, Context mContext, int screenWidth, int screenHeight, String paramString) {
        this.context = mContext;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.aspectRatio = (double) screenWidth / screenHeight;
        // 宽高比低于0.585 且 高度大于854 时显示5列
        if ((aspectRatio < 0.585d) && (screenHeight > 854)) {
            this.columnCount = 5;
        } else {
            this.columnCount = 4;
        }

        this.key = paramString;
        this.items = navList;

        inflater = LayoutInflater.from(this.context);
        // Sized before the loaders start, since each thread writes its own slot.
        bitmaps = new Bitmap[this.items.size()];

        for (int i = 0; i < this.items.size(); i++) {
            // With flag "true" the header is passed as the full URL; otherwise it is appended to
            // imageUrlPrefix. getFlag must not return null here.
            if (((ServerInfo) this.items.get(i)).getFlag().equals("true")) {
                loadImageAsync(((ServerInfo) this.items.get(i)).getHeader(), i);
            } else {
                String url = this.imageUrlPrefix + ((ServerInfo) this.items.get(i)).getHeader();
                loadImageAsync(url, i);
            }
        }
    }

    /**
     * 保存bitmap至指定路径
     *
     * @param bitmap bitmap对象
     * @param url    图片的文件名
     * @return 保存的路径
     */
    String saveBitmap(Bitmap bitmap, String url) {
        // Returns the written path, or null when either argument is null or the write throws.
        String str = null;

        if (bitmap == null) {
            return str;
        }

        if (url == null) {
            return str;
        }

        String cachepath;
        // External storage when mounted, otherwise a folder under the app's data directory;
        // ItemImageLoaderThread uses the same rule to find these files.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SD卡存在 且 可以写入
            File externalDir = Environment.getExternalStorageDirectory();
            cachepath = externalDir.toString() + "/" + cacheDir;
        } else {
            cachepath = "/data/data/" + this.context.getPackageName() + "/" + cacheDir;
        }

        File file = new File(cachepath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 最终的图片保存路径
        String savePath = cachepath + "/" + url + ".png";

        int i = 15;
        while (true) {
            file = new File(savePath);
            if (file.exists() || i <= 0) {
                break;
            }
            i -= 1;
        }

        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        // Always PNG at quality 100, a value PNG ignores, matching the ".png" name.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();

        try {
            RandomAccessFile localRandomAccessFile = new RandomAccessFile(file, "rw");
            localRandomAccessFile.write(arrayOfByte);
            try {
                localByteArrayOutputStream.close();
                localRandomAccessFile.close();
            } catch (IOException localIOException2) {
                localIOException2.printStackTrace();
            }
            str = savePath;
        } catch (Exception localException) {
            localException.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * 提取文件名  (去掉url中的路径以及后缀)
     *
     * @param url WEB图标路径
     * @return 网络图标的文件名
     */
    static String extractFileName(String url) {
        // Without a dot after the last slash there is no suffix, and the whole name is kept.
        int end = url.lastIndexOf('.') > url.lastIndexOf('/') ? url.lastIndexOf('.') : url.length();
        // For ".../a/logo.png" the last dot follows the last slash, giving "logo". For
        // ".../a.b/icon" the dot comes before the slash, giving "icon".
        String str = url.substring(url.lastIndexOf('/') + 1, end);
        // A blank result becomes null; for example, a URL ending in "/" yields the empty string
        // here.
        if ((str == null) || ("".equals(str.trim()))) {
            str = null;
        }
        return str;
    }

    /**
     * 启动一个线程异步加载网络图片
     *
     * @param url      图片地址
     * @param position 条目位置
     */
    void loadImageAsync(String url, int position) {
        // Each call starts its own thread, so the constructor runs one per entry at the same time.
        ItemImageLoaderThread imageLoaderThread = new ItemImageLoaderThread(this, position, url);
        imageLoaderThread.start();
    }

    /**
     * 从assets加载程序自带的本地图片资源
     *
     * @param name 在images下的图片名
     */
    public final Bitmap loadAssetBitmap(String name) {
        Bitmap bitmap;
        try {
            // Reads images/<name> from the app assets. A missing file, a failed decode or running
            // out of memory all yield null rather than an exception, so callers fall through to
            // other sources.
            InputStream open = this.context.getAssets().open("images/" + name);
            bitmap = BitmapFactory.decodeStream(open);
        } catch (OutOfMemoryError | Exception localException) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 释放bitmap资源
     */
    public final void recycleBitmaps() {
        // The slots still point at the recycled bitmaps afterwards, so the grid must not draw
        // these icons again.
        if (bitmaps != null) {
            for (Bitmap value : bitmaps) {
                if (value != null) {
                    if (!value.isRecycled()) {
                        value.recycle();
                    }
                }
            }
        }
    }

    /**
     * 更新界面中的条目信息
     *
     * @param position  位置
     * @param itemList  条目最新数据集合
     * @param item      条目对象
     * @param paramBool 是否刷新界面
     * @return 更新结果
     */
    public final boolean updateItem(int position, List itemList, ServerInfo item, boolean paramBool) {

        // 创建/打开 数据库
        new LoverUrlDBHelper(context);

        // true 表示 新地址 与 旧地址 相同
        boolean res1 = item.getBody().equals(((ServerInfo) itemList.get(position)).getBody());
        // Same body: only the display address changes and both flags become "false". The entry is
        // saved, and the method returns true with no duplicate check and no icon reload.
        if (res1) {
            ((ServerInfo) itemList.get(position)).setAddress(item.getAddress());
            item.setFlag("false");
            ((ServerInfo) itemList.get(position)).setFlag("false");

            // 更新数据库
            ServerInfo localServerInfo = (ServerInfo) itemList.get(position);
            LoverUrlDBHelper.updateLoveUrl(localServerInfo);

            if (paramBool) {
                SttmFristActivity mainActivity = (SttmFristActivity) this.context;
                mainActivity.requestMainRefresh();
            }
            return true;
        }

        // 表示与最新的地址不相同，需要进一步做判断
        int i = 0;
        // Duplicate check over allItems, whichever list itemList is. Bodies are trimmed and given
        // a trailing slash, so "abc" and " abc/ " match and the edit is rejected with false.
        while (i < SttmFristActivity.allItems.size()) {
            String oldBody = ((ServerInfo) SttmFristActivity.allItems.get(i)).getBody().trim();
            String newBody = item.getBody().trim();

            if (!oldBody.endsWith("/")) {
                oldBody = oldBody + "/";
            }

            if (!newBody.endsWith("/")) {
                newBody = newBody + "/";
            }

            // 如果已有该地址，则不更新
            if (oldBody.equals(newBody)) {
                return false;
            }
            i++;
        }

        // 设置新地址
        ((ServerInfo) itemList.get(position)).setAddress(item.getAddress());
        // 设置新地址
        ((ServerInfo) itemList.get(position)).setBody(item.getBody());

        ((ServerInfo) itemList.get(position)).setName("");
        ((ServerInfo) itemList.get(position)).setHeader("");
        ((ServerInfo) itemList.get(position)).setFlag("false");
        ((ServerInfo) itemList.get(position)).setReferer("");

        // Mirrors the cleared fields onto the passed item, which DbSaveThread later hands to
        // copyFrom.
        item.setFlag("false");
        item.setName("");
        item.setReferer("");

        // 更新数据库
        ServerInfo localObject2 = (ServerInfo) itemList.get(position);
        // The entry is saved here with its name and header cleared, and saved again by
        // DbSaveThread after the copy.
        LoverUrlDBHelper.updateLoveUrl(localObject2);

        // When the edited entry is the last one in the list, the history view is refreshed as
        // well.
        if (position == (itemList.size() - 1)) {
            SttmFristActivity mainActivity = (SttmFristActivity) context;
            mainActivity.requestHistoryRefresh();
        }

        // 数据库存储
        DbSaveThread dbSave = new DbSaveThread(this, itemList, position, item);
        // Runs off the UI thread, so updateItem returns true before the copy, the icon load and
        // the second save finish.
        dbSave.start();

        return true;
    }

    @Override
    public final int getCount() {
        int count;
        if (this.items != null) {
            count = this.items.size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public final Object getItem(int index) {
        Object object;
        if (this.items != null)
            object = this.items.get(index);
        else {
            object = null;
        }
        return object;
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
        ItemViewHolder localItemViewHolder;
        // Reused rows carry their holder in the tag, which saves the two findViewById lookups.
        if (convertView == null) {
            // 产生item布局视图
            convertView = this.inflater.inflate(R.layout.main_title, null);

            localItemViewHolder = new ItemViewHolder();
            // 标题
            localItemViewHolder.titleView = ((TextView) convertView.findViewById(R.id.bookNote_item_text));
            // 图标
            localItemViewHolder.iconView = ((ImageView) convertView.findViewById(R.id.bookNote_item_image));

            convertView.setTag(localItemViewHolder);
        } else {
            localItemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        if (items != null) {
            // 设置标题
            localItemViewHolder.titleView.setText(((ServerInfo) this.items.get(position)).getAddress());

            // The border is set as the background on every bind, under whichever image is chosen
            // below.
            localItemViewHolder.iconView.setBackgroundResource(R.drawable.border1);

            // An empty body shows the add icon. A body with no header, or with no loaded bitmap
            // yet, shows the default icon. Otherwise the loaded bitmap is shown.
            if ((((ServerInfo) this.items.get(position)).getBody() != null)
                    && (!((ServerInfo) this.items.get(position)).getBody().equals(""))) {

                // 如果网址信息中的对应的图标不为空
                if ((((ServerInfo) this.items.get(position)).getHeader() != null)
                        && (!((ServerInfo) this.items.get(position)).getHeader().equals(""))) {

                    // 对应的图标的bitmap也不为空
                    if (this.bitmaps[position] != null) {
                        // 使用真实的图片
                        localItemViewHolder.iconView.setImageBitmap(this.bitmaps[position]);
                    } else {
                        // 使用默认图片
                        localItemViewHolder.iconView.setImageResource(R.drawable.default_img_bm);
                    }

                } else {
                    // 如果图标地址为空 则使用默认图片
                    localItemViewHolder.iconView.setImageResource(R.drawable.default_img_bm);
                }
            } else {
                // 如果网址为空 使用加号图标
                localItemViewHolder.iconView.setImageResource(R.drawable.add_default);
            }
        }
        return convertView;
    }
}
