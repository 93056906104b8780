/*
 * Popup menu button handler that closes the popup and opens the main activity's edit page for the
 * tapped item. The action string picks the list: "1" edits SttmFristActivity.allItems, "2" edits
 * secondPageItems, and any other value only dismisses the popup. The position is an index into
 * whichever list is chosen. The context must be the main activity, since it is cast without a
 * check.
 */
package com.cynorel.navigaion.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cynorel.navigaion.activity.SttmFristActivity;

/**
 * @ClassName: EditNavigationListener
 * Description:popup菜单 点击修改网址按钮监听器
 */
final class EditNavigationListener implements View.OnClickListener {
    private final String action;
    private final int position;
    private final PopupWindow popupWindow;
    private final Context context;

    EditNavigationListener(PopupWindow popupWindow, String action, Context context, int position) {
        this.popupWindow = popupWindow;
        this.action = action;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.popupWindow.dismiss();
        if (this.action.equals("1")) {
            SttmFristActivity mainActivity = (SttmFristActivity) this.context;
            mainActivity.openEditPage(SttmFristActivity.allItems, this.position, this.action);
        }
        if (this.action.equals("2")) {
            SttmFristActivity mainActivity = (SttmFristActivity) this.context;
            mainActivity.openEditPage(SttmFristActivity.secondPageItems, this.position, this.action);
        }
    }
}
