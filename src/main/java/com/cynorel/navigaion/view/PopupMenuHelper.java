/*
 * Shows the edit and delete popup for one grid item at the bottom right of the parent's window.
 * menuView must contain the edit_navig and delete_navigation buttons. Each button gets a listener
 * holding the same popup, position and action, so either one closes the popup before acting.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cynorel.navigaion.R;

/**
 * @ClassName: PopupMenuHelper
 * Description:显示主界面网格视图popup选项菜单
 */
public final class PopupMenuHelper {
    public static void showPopup(Context context, View parentView,
                                 View menuView, int position, String action) {
        PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background is needed for the focusable popup to close on outside touches and on back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // 修改网址按钮
        Button editButton = (Button) menuView.findViewById(R.id.edit_navig);
        editButton.setOnClickListener(new EditNavigationListener(popupWindow, action, context, position));

        // 删除网址按钮
        Button delButton = (Button) menuView.findViewById(R.id.delete_navigation);
        delButton.setOnClickListener(new DeleteNavigationListener(popupWindow, context, position, action));

        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
}
