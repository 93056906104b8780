/*
 * Dialog button listener. It dismisses the dialog first and then calls cancelDownload on the
 * UpdateManager it was built with.
 */
package com.cynorel.navigaion.util;

import android.content.DialogInterface;

/**
 * @ClassName: DownloadCancelListener
 * Description:下载进度对话框的取消按钮监听器
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    DownloadCancelListener(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.manager.cancelDownload();
    }
}
