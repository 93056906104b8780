package com.cynorel.navigaion.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynorel.navigaion.downutil.DownloadManager;

import java.util.List;

public final class DownloadAdapter extends BaseAdapter {
	private List items;
	private DownloadManager downloadManager;

	public final void refreshDownloads() {
		this.downloadManager.clearCache();
	}

	@Override
	public final int getCount() {
		int i;
		if ((this.items == null) || (this.items.size() == 0)) {
			i = 0;
		} else {
			// A non-empty list reports Integer.MAX_VALUE rows, which getItem cannot index past the
			// list size.
			i = Integer.MAX_VALUE;
		}
		return i;
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);

	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
