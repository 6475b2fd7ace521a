/*
 * Sets the screen title and hosts a QueueListFragment, passing it the "itemKey" extra from the
 * launching Intent; the back button closes the screen.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.queue.QueueListFragment;

public class QueueList extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    /**
     * Read once in initView and only forwarded to the fragment's arguments.
     */
    private String itemKey;
    String interName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_list);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.title_text);
        interName = getIntent().getStringExtra("interName");
        itemKey = getIntent().getStringExtra("itemKey");
        // Default title from the "adminVBtnT4" key, replaced below by the "title" extra when that
        // extra is non-empty.
        titleView.setText(localize("adminVBtnT4"));
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
        	title = TextUtils.isEmpty(title)?localize("event"):title;
	        titleView.setText(title);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one together with its arguments.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            QueueListFragment fragment = new QueueListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("itemKey", itemKey);
            fragment.setArguments(arguments);
            transaction.add(R.id.fragment_container, fragment, "QueueListFragment");
            transaction.commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Only back_btn reacts; other ids fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }


}
