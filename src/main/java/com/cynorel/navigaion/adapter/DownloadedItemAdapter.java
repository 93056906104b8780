/*
 * Binds the downloaded-APK list to a ListView and lets at most one row at a time show its expanded
 * layout. The list is kept in the static items field, which the install, delete and clear-all
 * listeners read by position, so each construction replaces the list those listeners see. getView
 * fills a recycled ItemViewHolder, attaches new listeners bound to the row's position, and
 * registers the adapter on the row's market item so an "install" state change redraws the list.
 * onItemClick toggles the expanded flag kept on each AppInfo and rebinds all rows.
 */
package com.cynorel.navigaion.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.ApkScanner;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.DownloadStateListener;

import java.util.List;

public final class DownloadedItemAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, DownloadStateListener {

	private LayoutInflater inflater;
	/**
	 * 显示已下载项、响应条目点击的ListView
	 */
	private ListView listView;
	Context context;
	Activity activity;

	/**
	 * 已下载应用信息(AppInfo)的List
	 */
	public static List items;

	public DownloadedItemAdapter(Activity activity, List items,
			ListView myListView) {
		this.activity = activity; 
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(this.context);
		DownloadedItemAdapter.items = items;
		listView = myListView;
		// The adapter receives row clicks itself, so onItemClick below handles expansion.
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onStateChanged(String s,
			AppItemInfVO appItemInfVO, String status) {
		// Only the "install" state triggers a redraw; other states are ignored here.
		if ("install".equals(status)) {
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		ItemViewHolder holder;

		// The first inflate for a row looks up its child views once and keeps them in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = this.inflater.inflate(R.layout.downloaded_item, null);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.apk_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.apk_name_tv);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.apk_size_tv);
			holder.installView = (ImageView) convertView
					.findViewById(R.id.iv_install);
			holder.deleteView = (ImageView) convertView
					.findViewById((R.id.delete_downed));
			holder.redownloadView = (ImageView) convertView
					.findViewById(R.id.re_downed_iv);
			holder.openLayout = (LinearLayout) convertView
					.findViewById(R.id.open_layout);
			holder.expandView = (ImageView) convertView
					.findViewById(R.id.downed_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// The lookup is by package only, unlike the delete and clear-all listeners, which try
		// package and version first.
		AppItemInfVO itemVO = MarketSources.getInstance(context)
				.findByPackage(((AppInfo) items.get(position)).packageName);
		if (itemVO != null) {
			itemVO.addListener(this);
		}
		// New listeners are made on every bind, so a recycled row never keeps the position of the
		// row it showed before; the redownload view gets the clear-all action on every row.
		holder.installView.setOnClickListener(new InstallClickListener(this,
				position));
		holder.deleteView.setOnClickListener(new DeleteItemClickListener(this,
				position));
		holder.redownloadView.setOnClickListener(new ClearAllClickListener(
				this));
		// The icon comes from the AppInfo if it already holds one, else from the APK file in the
		// directory chosen by isInAppFilesDir. An exception here is printed, and the name, arrow
		// and size below are still filled.
		try {
			if (((AppInfo) items.get(position)).icon != null) {
				holder.iconView
						.setImageDrawable(((AppInfo) items.get(position)).icon);
			}else {
				AppInfo apkInfo;
				if (((AppInfo) items.get(position)).isInAppFilesDir()){
					apkInfo = ApkScanner.loadSecondaryApkInfo(this.context, DownloadConfig.appFilesDir + ((AppInfo) items.get(position)).fileName);
				}else {
					apkInfo = ApkScanner.loadApkInfo(this.context, DownloadConfig.azMarketDir + ((AppInfo) items.get(position)).fileName);
				}
				
				// If loading fails, apkInfo is null and the icon is left as it is.
				if (apkInfo != null)
					holder.iconView.setImageDrawable(apkInfo.icon);
			}
			
			boolean b1 = ((AppInfo) items.get(position)).isExpanded();
			if (b1)
				holder.openLayout.setVisibility(View.VISIBLE);
			else {
				holder.openLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.nameView.setText(((AppInfo) items.get(position)).label);

		// The arrow follows the same flag as openLayout: the close image when expanded, the open
		// image when collapsed.
		boolean b = ((AppInfo) items.get(position)).isExpanded();
		if (b) {
			holder.expandView.setImageResource(R.drawable.down_manager_item_close_iv);

		} else {
			holder.expandView.setImageResource(R.drawable.down_manager_item_open_iv);
		}
		holder.expandView.setTag(((AppInfo) items.get(position)).itemKey);
		holder.sizeView.setText(((AppInfo) items.get(position)).sizeText);
		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		ItemViewHolder holder = (ItemViewHolder) view
				.getTag();

		boolean b = ((AppInfo) items.get(position)).isExpanded();
		// Expanding first collapses every row, so at most one stays open; clicking an open row
		// only collapses it.
		if (!b) {

			int i = 0;
			while (i < items.size()) {
				((AppInfo) items.get(i)).setExpanded(false);
				i++;

			}

			// The image is set on the clicked row at once; notifyDataSetChanged then rebinds every
			// row from the flags, which gives the same result.
			holder.expandView
					.setImageResource(R.drawable.down_manager_item_close_iv);

			((AppInfo) items.get(position)).setExpanded(true);
		} else {
			holder.expandView
					.setImageResource(R.drawable.down_manager_item_open_iv);

			((AppInfo) items.get(position)).setExpanded(false);
		}
		this.notifyDataSetChanged();

		// When the clicked row is the last visible one, the list scrolls down by one row so more
		// of that row comes into view.
		if (position == this.listView.getLastVisiblePosition()){
			listView.setSelection(listView.getFirstVisiblePosition() + 1);
		}
	}
}
