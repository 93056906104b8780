/*
 * Load callback that sets a bitmap on its ImageView only if the view's tag, compared as a string,
 * still equals the loaded URL. A result for a view now tagged with another URL is dropped. The tag
 * must be non-null when the callback runs.
 */
package com.cynorel.navigaion.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;

/**
 * @ClassName: TagCheckingImageCallback
 * Description:下载图片bitmap回调
 */
final class TagCheckingImageCallback implements BitmapLoadCallback {
    final ImageGalleryAdapter adapter;
    private final ImageView imageView;

    TagCheckingImageCallback(ImageGalleryAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url) {

        Object objTag = this.imageView.getTag();
        if (objTag.toString().equals(url)) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
