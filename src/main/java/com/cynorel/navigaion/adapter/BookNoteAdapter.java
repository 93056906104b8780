/*
 * Binds a list of Options bookmarks to two-line rows, with the host on top and the path below. A
 * row is inflated from list_item only on first use and then reused. Its BookNoteHolder rides in
 * the view's tag, so the two TextViews are looked up only once per inflated row.
 */
package com.cynorel.navigaion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;

import java.util.List;

/**
 * Two-line list of bookmarks (Options). The name line (tv_nick) shows the host and the link line
 * (tv_mobile) shows the path.
 */
public final class BookNoteAdapter extends BaseAdapter {
	/**
	 * Raw list; getView casts every element to Options, so an element of any other type fails when
	 * its row is bound.
	 */
	private List items;
	private Context context;

	
	public BookNoteAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
    public final int getCount() {
		return items.size();
	}

	@Override
    public final Object getItem(int position) {
		return null;
	}

	@Override
    public final long getItemId(int position) {
		return 0;
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
		BookNoteHolder holder;
		// A recycled row already carries its holder in the tag, so only a new row needs inflating
		// and its views found.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new BookNoteHolder();
			convertView.setTag(holder);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.linkView = (TextView) convertView.findViewById(R.id.tv_mobile);
		} else {
			holder = (BookNoteHolder) convertView.getTag();
		}
		holder.nameView.setText(((Options) items.get(position)).getHost());
		holder.linkView.setText(((Options) items.get(position)).getPath());
		return convertView;
	}

	}
