/*
 * Search-button handler for the app search screen. It requires an available network and a
 * non-empty query, and runs searchApps only when the query differs from the last one searched.
 */
package com.cynorel.navigaion.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.NetworkUtils;

public final class AppSearchClickListener implements android.view.View.OnClickListener {
    final SttmAppSearchResult searchResult;

    public AppSearchClickListener(SttmAppSearchResult sttmappsearchresult) {
        super();
        searchResult = sttmappsearchresult;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                if (!NetworkUtils.isNetworkAvailable(searchResult.context))
                    Toast.makeText(searchResult.context, searchResult.context.getResources().getString(R.string.no_webnet), Toast.LENGTH_SHORT).show();
                else
                if (TextUtils.isEmpty(searchResult.searchEdit.getText().toString()))
                    Toast.makeText(searchResult.context, searchResult.context.getResources().getString(R.string.input_game), Toast.LENGTH_SHORT).show();
                else
                if (!searchResult.lastKey.equals(searchResult.searchEdit.getText().toString())) {
                    // lastKey is stored before the search runs, so pressing search again with
                    // unchanged text does nothing until the text changes. lastKey must be non-null
                    // before the first click, because equals is called on it.
                    searchResult.lastKey = searchResult.searchEdit.getText().toString();
                    searchResult.searchApps();
                }
                break;
            default:
                break;
        }
    }
}
