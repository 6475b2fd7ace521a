/*
 * Turns a submitted keyword into a search result launch. It passes the keyword in a bundle, the
 * saved region ID and a data type picked from the main activity's current advert fragment tag.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sytavel.ui.home.KeywordSubmitListener;
import com.sytavel.util.UserPrefs;

class SearchIntentListener implements KeywordSubmitListener {

    final ActivityMain main;

    SearchIntentListener(final ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onKeywordSubmitted(String keyword) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keyword);
        intent.putExtra("searchParm", bundle);
        intent.putExtra("regionId", UserPrefs.getRegionId());
        String dataType;
        // The takeout tag gives "takeout" and the order tag gives "booking"; any other tag, or
        // null, gives "shop".
        if ("FRAGMENT_TAG_TAKEOUT".equals(main.advertFragmentTag)) {
            dataType = "takeout";
        } else if ("FRAGMENT_TAG_ORDER".equals(main.advertFragmentTag)) {
            dataType = "booking";
        } else {
            dataType = "shop";
        }
        intent.putExtra("dataType", dataType);
        intent.setClass(main.activity, SearchResult.class);
        main.startActivity(intent);
    }
}
