/*
 * Built with Handler's default constructor, it handles messages on the thread that created it and
 * updates the search-result screen for three codes. Code 2 reveals the list, code 5 attaches the
 * suggestions in items to the search field, and code 101 reports that nothing was found. Each of
 * the three hides the loading layout.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.cynorel.navigaion.R;

/**
 * 功能：异步加载后处理
 */
final class SearchResultHandler extends Handler {
	final SttmAppSearchResult searchResult;
	SearchResultHandler(SttmAppSearchResult sttmAppSearchResult) {
		searchResult = sttmAppSearchResult;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			searchResult.listView.setVisibility(View.VISIBLE);
			searchResult.loadingLayout.setVisibility(View.GONE);
			break;
		}
		case 5: {
			searchResult.loadingLayout.setVisibility(View.GONE);
			// Each code-5 message builds a new ArrayAdapter over the current items list. An empty
			// list still gets its adapter and also shows the not-found toast.
			searchResult.searchEdit.setAdapter(new ArrayAdapter(searchResult, android.R.layout.simple_dropdown_item_1line, searchResult.items));
			if (searchResult.items.size() == 0) {
				Toast.makeText(searchResult.context, searchResult.context.getResources().getString(R.string.game_not_found), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 101: {
			Toast.makeText(searchResult.context,
					searchResult.context.getResources().getString(R.string.game_not_found), Toast.LENGTH_LONG).show();
			searchResult.loadingLayout.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
		// Codes other than 2, 5 and 101 are passed on to Handler's default handling.
		super.handleMessage(msg);
	}
}
