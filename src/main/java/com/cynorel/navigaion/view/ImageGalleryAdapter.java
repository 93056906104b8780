/*
 * Supplies image views for a Gallery of image URLs. Each getView call builds a new 130 by 180 dp
 * ImageView, tags it with its URL, shows a placeholder and asks BitmapLoader for the image. A
 * bitmap returned at once is shown directly. Otherwise TagCheckingImageCallback sets the image
 * later, but only while the view's tag still matches that URL. cancelDownloads clears the loader's
 * cache.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.BitmapLoader;

import java.util.List;

/**
 * @ClassName: ImageGalleryAdapter
 * Description:资源推介图片界面适配器
 */
public final class ImageGalleryAdapter extends BaseAdapter {
    private Context context;
    private int itemHeight;
    private int itemWidth;
    private List images;
    private BitmapLoader imageDownloader;

    public ImageGalleryAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
        this.itemWidth = dpToPx(this.context, 130.0F);
        this.itemHeight = dpToPx(this.context, 180.0F);
        imageDownloader = new BitmapLoader(context);
    }

    /**
     * 将dp转成px
     *
     * @param context 程序的上下文对象
     * @param dpValue dpi值
     * @return 对应的像素值
     */
    private static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: 130 dp at density 1.5 is 130 * 1.5 + 0.5 = 195.5, truncated
        // to 195 px.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * 取消图片下载
     */
    public final void cancelDownloads() {
        imageDownloader.clearCache();
    }

    /**
     * 获取显示资源的个数
     *
     * @return 显示的资源的个数
     */
    @Override
    public final int getCount() {
        int res = 0;
        if (this.images != null) {
            res = this.images.size();
        }
        return res;
    }

    /**
     * 获取items对象
     *
     * @param i 索引位置
     * @return 资源的位置
     */
    @Override
    public final Object getItem(int i) {
        // Returns the position itself, not the URL stored there.
        return i;
    }

    /**
     * 获取item的id号
     *
     * @param i 集合的索引位置
     * @return item的id号
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    /**
     * 获取资源视图
     *
     * @param position        位置
     * @param convertView     自定义视图
     * @param parent          父视图
     * @return 资源图片视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call allocates a new ImageView.
        ImageView rImageView = new ImageView(context);

        Object localObject = this.images.get(position);
        // The tag is the URL object; the callback compares its toString with the loaded URL, which
        // drops results meant for an earlier binding.
        rImageView.setTag(localObject);

        rImageView.setImageResource(R.drawable.app_default);

        // 获取图片资源
        String rImageUrl = (String) this.images.get(position);
        TagCheckingImageCallback bitmapImpl = new TagCheckingImageCallback(this, rImageView);
        Bitmap downloadedBitmap = imageDownloader.loadAsync(rImageUrl, bitmapImpl);

        if (downloadedBitmap != null) {
            rImageView.setImageBitmap(downloadedBitmap);
        }

        rImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rImageView.setLayoutParams(new Gallery.LayoutParams(this.itemWidth, this.itemHeight));
        return rImageView;
    }
}
