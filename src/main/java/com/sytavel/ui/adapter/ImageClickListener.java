/*
 * Opens ImageScan for a tapped photo. It passes type 1, the adapter's full path array under
 * pathList and the tapped position under index.
 */
package com.sytavel.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.ImageScan;

class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final int index;

    ImageClickListener(ImageAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("pathList", adapter.paths);
        intent.putExtra("index", index);
        intent.setClass(adapter.activity, ImageScan.class);
        adapter.activity.startActivity(intent);

    }
}
