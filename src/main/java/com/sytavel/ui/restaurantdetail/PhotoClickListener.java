/*
 * Opens the image viewer from a gallery cell. It gathers the "big" URL of every adapter item in
 * order and passes them with the clicked index. For example, clicking the second of three photos
 * sends three paths and index 1.
 */
package com.sytavel.ui.restaurantdetail;

import android.content.Intent;
import android.view.View;

import com.sytavel.ui.ImageScan;

import java.util.HashMap;

class PhotoClickListener implements View.OnClickListener {

    
    final PhotoAdapter adapter;
    final int position;


    PhotoClickListener(final PhotoAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        String[] picList = new String[adapter.getCount()];
        int len = picList.length;
        HashMap<String, Object> item;
        for (int i = 0; i < len; ++i) {
            item = adapter.getItem(i);
            picList[i] = (String) item.get("big");
        }
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("index", position);
        intent.putExtra("pathList", picList);
        intent.setClass(adapter.photos.getActivity(), ImageScan.class);
        adapter.photos.startActivity(intent);
    }
}
