/*
 * Dialog button handler that dismisses the dialog, asks the UpdateManager to cancel the download
 * and then kills the app's own process, so the cancel request is made before the process ends.
 */
package com.cynorel.navigaion.util;

import android.content.DialogInterface;
import android.os.Process;

/**
 * @ClassName: ExitAndUpdateListener
 * Description:点击退出更新对话框监听器
 */
final class ExitAndUpdateListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    ExitAndUpdateListener(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.manager.cancelDownload();
        Process.killProcess(Process.myPid());
    }
}
