package com.cynorel.navigaion.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cynorel.navigaion.activity.SttmFristActivity;

/**
 * @ClassName: DeleteNavigationListener
 * Description: popup菜单 点击删除网址按钮监听器
 */
final class DeleteNavigationListener implements View.OnClickListener {
    private final Context context;
    private final int position;
    private final PopupWindow popupWindow;
    private final String action;

    DeleteNavigationListener(PopupWindow popupWindow, Context context, int position, String action) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.position = position;
        this.action = action;
    }

    /**
     * Closes the popup before handing position and action to onItemChanged. The context must be an
     * SttmFristActivity, or the cast throws.
     */
    @Override
    public final void onClick(View view) {
        this.popupWindow.dismiss();
        SttmFristActivity mainActivity = (SttmFristActivity) this.context;
        mainActivity.onItemChanged(position, action);
    }
}
