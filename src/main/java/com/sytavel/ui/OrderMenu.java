/*
 * Shows a shop's menu pictures as a scrolling list and sets the title text from the Intent. The
 * screen closes itself when the Intent carries no "cookbookPicture" array.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.adapter.ImageAdapter;

public class OrderMenu extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ListView cookbookList;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cookbook);
		initViews();
	}

	@Override
	public void initViews() {
		cookbookList = (ListView) findViewById(R.id.lv_menu);
		titleView = (TextView) findViewById(R.id.txt_ui_title);
		titleView.setText(getIntent().getStringExtra("shopName"));
		View container = findViewById(R.id.ll_title_bar);
		container.setVisibility(View.GONE);
		String[] imgs = getIntent().getStringArrayExtra("cookbookPicture");
		// A null array finishes the screen right after its layout is set; an empty array still
		// shows an empty list.
		if (imgs != null) {
			adapter = new ImageAdapter(this, imgs);
			cookbookList.setAdapter(adapter);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Any view that uses this listener closes the screen.
		finish();
	}

}
