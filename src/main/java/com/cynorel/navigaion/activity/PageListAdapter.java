/*
 * Feeds the open-pages popup from the navigation state's tab status map. The map's keys become a
 * list of page ids in the map's iteration order, and each row shows a numbered title and an icon,
 * with tags carrying the page id. All rows share one PageItemTouchListener, which reads deleteMode
 * and the activity from this adapter. notifyDataSetChanged rebuilds the id list from the map
 * before the list redraws, so tabs removed through navState stay listed until it is called.
 */
package com.cynorel.navigaion.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.navigaion.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Page List Adapter
 *
 * Note: If the user touches the right part of an item (beyond 80% of the
 * screen width), it enters DELETE mode. Releasing the touch in this mode
 * closes that page.
 */
final class PageListAdapter extends BaseAdapter {

    // used for touch event delegation
    private View.OnTouchListener touchListener = new PageItemTouchListener(this);

    /**
     * Set on press and read on release by PageItemTouchListener; true means the release closes the
     * page.
     */
    boolean deleteMode = false;

    final SttmWebSiteMainActivity activity;

    public PageListAdapter(final SttmWebSiteMainActivity activity) {
        super();
        this.activity = activity;
        this.pageMap = activity.navState.getTabStatusMap();
        this.pageIds = buildPageIds();
    }

    private Map pageMap;
    private List pageIds;

    /**
     * Copies pageMap's keys into a new list, so row positions follow the map's key order; an empty
     * map gives zero rows.
     */
    private List buildPageIds() {
        List ids = new Vector();
        Iterator idIter = pageMap.keySet().iterator();
        while (idIter.hasNext()) {
            ids.add((Integer) idIter.next());
        }

        return ids;
    }

    public final int getCount() {
        return pageIds.size();
    }

    public final Object getItem(final int position) {
        // Rows carry no item object; getView looks pages up by id through pageIds instead.
        return null;
    }

    public final long getItemId(final int position) {
        // The row id is the position, not the page id.
        return (long) position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View retView;
        // A recycled row is reused when given; otherwise pages_list_item is inflated.
        if (convertView == null) {
        	retView = activity.inflateView(R.layout.pages_list_item);
        }
        else {
            retView = convertView;
        }

        ImageView icon = (ImageView)retView.findViewById(R.id.icon_item_web);
        TextView text = (TextView)retView.findViewById(R.id.text_item_web);
        ImageButton deleteBtn = (ImageButton)retView.findViewById(R.id.btn_item_web);
        LinearLayout itemLayout = (LinearLayout)retView.findViewById(R.id.list_item_web);

        // If no WebView exists for the id, the icon stays null and the title stays empty.
        int id = (Integer) pageIds.get(position);
        WebView thisPage = activity.navState.getWebView(id);

        Bitmap pageIcon = null;
        String pageTitle = "";
        if (thisPage != null) {
            pageIcon = thisPage.getFavicon();
            pageTitle = thisPage.getTitle();
            // A null or empty page title falls back to the web_loading string.
            if (pageTitle == null || "".equals(pageTitle)) {
            	pageTitle = activity.getResources().getString(R.string.web_loading);
            }
        }

        int pageType = activity.navState.getTabStatus((Integer) pageIds.get(position));
        StringBuilder titleStrBuilder = new StringBuilder();
        // Titles are numbered from 1, so a page titled News at position 0 reads "1.News".
        titleStrBuilder.append(position + 1).append(".");

        // Both views carry the page id so that the touch listener can parse it back.
        deleteBtn.setTag(id);
        itemLayout.setTag(id);

        // Status 1 or 3 always shows the default image and the home string, whatever the favicon
        // and title are.
        if (pageType == 1 || pageType == 3) {
            icon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.web_default_img));
            titleStrBuilder.append(activity.getResources().getString(R.string.web_home));
            
        } else if (pageIcon != null) {
            icon.setBackgroundDrawable(new BitmapDrawable(pageIcon));
            titleStrBuilder.append(pageTitle);
        } else {
            icon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.web_default_img));
            titleStrBuilder.append(pageTitle);
        }

        text.setText(titleStrBuilder);

        // The listener is set on every bind, so recycled rows keep it too.
        itemLayout.setOnTouchListener(touchListener);

        return retView;
    }

    public final void notifyDataSetChanged() {
        // The map and ids are re-read before notifying; without this, getCount and getView keep
        // using the old snapshot.
        this.pageMap = activity.navState.getTabStatusMap();
        this.pageIds = buildPageIds();

        super.notifyDataSetChanged();
    }
}
