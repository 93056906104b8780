/*
 * Dialog button handler that closes the dialog and starts installing the downloaded APK only when
 * the UpdateManager's downloadSuccess is true; otherwise the click just dismisses the dialog.
 */
package com.cynorel.navigaion.util;

import android.content.DialogInterface;

/**
 * @ClassName: ConditionalUpdateListener
 * Description:点击更新或者取消的人性化监听器
 */
final class ConditionalUpdateListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    ConditionalUpdateListener(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (this.manager.downloadSuccess)
            this.manager.installApk();
    }
}
