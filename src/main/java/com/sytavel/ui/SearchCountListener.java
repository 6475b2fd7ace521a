/*
 * Index callback for search results. It hides the title when the position is 0 and otherwise shows
 * a localized "total" and "room" count line.
 */
package com.sytavel.ui;

import android.view.View;

import com.sytavel.util.listener.IndexListener;

class SearchCountListener implements IndexListener {
    final SearchResult searchResult;

    SearchCountListener(SearchResult result) {
        searchResult = result;
    }

    @Override
    public void onPosition(int posi) {
        if (posi == 0) {
            searchResult.titleView.setVisibility(View.GONE);
        } else {
            searchResult.titleView.setVisibility(View.VISIBLE);
            // The parts are joined with no spaces: for posi 12 the text is localize("total") +
            // "12" + localize("room").
            searchResult.titleView.setText(searchResult.localize("total") + posi + searchResult.localize("room"));
        }
    }
}
