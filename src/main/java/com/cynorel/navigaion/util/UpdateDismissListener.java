/*
 * Dialog button handler that closes the current dialog and asks the UpdateManager to show its
 * download dialog in its place.
 */
package com.cynorel.navigaion.util;

import android.content.DialogInterface;

/**
 * @ClassName: UpdateDismissListener
 * Description:取消下载消失更新对话框监听器
 */
final class UpdateDismissListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    UpdateDismissListener(UpdateManager updateManager) {
        this.manager = updateManager;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.manager.showDownloadDialog();
    }
}
