/*
 * Dialog button handler that ends the app by killing its own process and then dismisses the
 * dialog.
 */
package com.cynorel.navigaion.util;

import android.content.DialogInterface;
import android.os.Process;

/**
 * @ClassName: ExitAppListener
 * Description:点击退出应用对话框监听器
 */
final class ExitAppListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    ExitAppListener(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Process.killProcess(Process.myPid());
        dialogInterface.dismiss();
    }
}
