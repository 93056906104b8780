/*
 * Handles touches on rows of the open-pages list. A press decides from its x position whether the
 * gesture is in delete mode, and the release then either closes the page or switches to it. The
 * row's tag carries the page id that PageListAdapter set. The mode flag lives on the adapter, so
 * the down and up events of one gesture share it.
 */
package com.cynorel.navigaion.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * This is the OnTouchListener to handle item click event.
 */
final class PageItemTouchListener implements View.OnTouchListener {

    final PageListAdapter adapter;

    PageItemTouchListener(final PageListAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(final View v, final MotionEvent event) {
        // The tag must hold an integer page id, as PageListAdapter sets it; a non-numeric tag
        // makes parseInt throw.
        int tag = Integer.parseInt(v.getTag().toString());
        float curX = event.getX();
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Delete mode starts only when the press lands in the rightmost fifth of the screen;
            // on a 1080-pixel-wide screen, that means x above 864.
            if (curX > adapter.activity.screenWidth * 0.8) {
                adapter.deleteMode = true;
            }
            else {
                adapter.deleteMode = false;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (adapter.deleteMode == true) {
                // The last remaining page is never removed; releasing on it only closes the popup.
                if (adapter.getCount() == 1) {
                    adapter.activity.pagePopup.dismiss();
                    return false;
                }
                else {
                	adapter.activity.navState.removeTab(tag);
                }
                adapter.notifyDataSetChanged();
                // The title is reset to the new page count after a removal.
                adapter.activity.setTitleText("" + (adapter.getCount()));
            }
            else {
                // The status is read before switching tabs; status 2 posts message 2 and any other
                // posts message 1, each after 300 ms.
                int pageType = adapter.activity.navState.getTabStatus(tag);

                adapter.activity.navState.setCurrentTabId(tag);

                if (pageType == 2) {
                    adapter.activity.handler.sendEmptyMessageDelayed(2, 300);

                } else {
                    adapter.activity.handler.sendEmptyMessageDelayed(1, 300);
                }
            }
            break;
        default:
            break;
        }

        // Returning false leaves every event unconsumed, including the early return for the last
        // page.
        return false;
    }

}
