/*
 * Holds the views of one download-list row. Each view is looked up once by id when the holder is
 * built and is then handed out through getters. A caller that keeps the holder for a row avoids
 * repeating findViewById each time the row is bound. Fields are assigned only in the constructor,
 * so every getter returns the same instance for the holder's life; the root view is kept but has
 * no getter.
 */
package com.cynorel.navigaion.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.R;

/**
 * @ClassName: DownloadItemHolder
 * Description:下载管理条目控件视图持有者
 */
public final class DownloadItemHolder {
    private ImageView icon;
    private TextView fileNameText;
    private ProgressBar progressBar;
    private ImageView startImage;
    private ImageView reDownImage;
    private LinearLayout itemBackground;
    private LinearLayout operateLayout;
    private ImageView cancelImage;
    private TextView progressText;
    private TextView progressTv;
    private ImageView itemImage;
    private LinearLayout layout;
    private LinearLayout leftLayout;
    private View rootView;

    /**
     * view must be the inflated row layout that contains all of these ids. findViewById returns
     * null for any id missing from it, and the matching getter then returns null, so the layout
     * and this holder must change together.
     */
    public DownloadItemHolder(View view) {
        this.rootView = view;

        // 后缀图片
        this.icon = ((ImageView) this.rootView.findViewById(R.id.ivicon));
        // 文件名标题显示
        this.fileNameText = ((TextView) this.rootView.findViewById(R.id.tvfilename));
        // 进度条显示
        this.progressBar = ((ProgressBar) this.rootView.findViewById(R.id.pbpercent));
        // 任务开始下载启动按钮
        this.startImage = ((ImageView) this.rootView.findViewById(R.id.ivstart));
        // 重新下载按钮
        this.reDownImage = ((ImageView) this.rootView.findViewById(R.id.re_down_iv));
        // 取消下载按钮
        this.cancelImage = ((ImageView) this.rootView.findViewById(R.id.cancel_down));
        // 背景
        this.itemBackground = ((LinearLayout) this.rootView.findViewById(R.id.llitembackground));
        // 操作布局
        this.operateLayout = ((LinearLayout) this.rootView.findViewById(R.id.llItemOperate));
        // 进度文字
        this.progressText = ((TextView) this.rootView.findViewById(R.id.progress_text));
        // 进度值
        this.progressTv = ((TextView) this.rootView.findViewById(R.id.progress_tv));
        // item图片
        this.itemImage = ((ImageView) this.rootView.findViewById(R.id.item_iv));
        // 布局
        this.layout = ((LinearLayout) this.rootView.findViewById(R.id.layout));
        this.leftLayout = ((LinearLayout) this.rootView.findViewById(R.id.left_layout));
    }

    public final LinearLayout getLayout() {
        return layout;
    }

    public final LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public final ImageView getIcon() {
        return icon;
    }

    /**
     * Returns the title TextView rather than a String; callers set the file name text on it.
     */
    public final TextView getFileName() {
        return fileNameText;
    }

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final ImageView getStartImage() {
        return startImage;
    }

    public final ImageView getReDownImage() {
        return reDownImage;
    }

    public final LinearLayout getItemBackground() {
        return itemBackground;
    }

    public final LinearLayout getOperateLayout() {
        return operateLayout;
    }

    public final ImageView getCancelImage() {
        return cancelImage;
    }

    public final TextView getProgressText() {
        return progressText;
    }

    /**
     * progressTv and progressText come from two different ids and are separate TextViews, so
     * updates must target the right one.
     */
    public final TextView getProgressTv() {
        return progressTv;
    }

    public final ImageView getItemImage() {
        return itemImage;
    }
}
