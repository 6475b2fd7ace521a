/*
 * Shows a searchable list of phone contacts and returns the adapter's contact list to the caller.
 * initViews either uses a list passed in the "ContactList" extra or, when none is passed, starts a
 * loader that queries phone rows and hands the cursor to ContactsLoadTask. Typing in the search
 * field drives the adapter's filter through afterTextChanged. The right button sends the adapter's
 * contacts back as the activity result.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.adapter.ContactAdapter;
import com.sytavel.ui.models.ContactBean;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;

public class RecommendContact extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {
	/**
	 * Stays null until a list is set, and every filter call checks for null, so typing before
	 * contacts are available filters nothing.
	 */
	ContactAdapter contactAdapter;
	ListView contactListView;
	View progressView;
	EditText searchInput;
	ArrayList<ContactBean> contactList;

	private Button searchButton;
	private ImageButton clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendcontact);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		((TextView) findViewById(R.id.title))
				.setText(LanguageManager.getText("contact"));
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(localize("sure"));
		rightButton.setTextColor(getResources().getColorStateList(
				R.color.button_txt_color));
		contactListView = (ListView) findViewById(android.R.id.list);
		contactListView.setEmptyView(findViewById(R.id.text1));
		progressView = findViewById(R.id.progress);

		searchInput = (EditText) findViewById(R.id.search_input);
		clearButton = (ImageButton) findViewById(R.id.clear_button);
		searchInput.addTextChangedListener(this);
		searchButton = (Button) findViewById(R.id.search_button);

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		searchInput
				.setHint(LanguageManager.getText("advSearchViewControllerSearch"));
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		ArrayList<ContactBean> tmpList = (ArrayList<ContactBean>) intent
				.getSerializableExtra("ContactList");
		// A caller that already holds a list, such as RecommendMessage after an earlier pick,
		// skips the contacts query and sees that list as passed, so the progress view is hidden at
		// once.
		if (tmpList != null) {
			contactAdapter = new ContactAdapter(self, tmpList);
			contactListView.setAdapter(contactAdapter);
			progressView.setVisibility(View.GONE);
		} else {
			// Loader id 0 is the only loader used here, and this activity receives its callbacks.
			getSupportLoaderManager().initLoader(0, null, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Rows without a number are excluded, so each loaded entry carries a phone value.
		String where = String.format("%s IS NOT NULL", Phone.DATA);

		Uri baseUri = Phone.CONTENT_URI;
		String[] PROJECTION = { Phone._ID, Phone.DISPLAY_NAME, Phone.DATA,
				Phone.CONTACT_ID };
		// Rows are ordered by the contacts' primary sort key, using localized collation,
		// ascending.
		return new CursorLoader(self, baseUri, PROJECTION, where, null,
				Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
	}

	public void handleContactCursor(Loader<Cursor> loader, Cursor data) {
		// Turning the cursor into list entries is left to ContactsLoadTask, which is started once
		// for each cursor the loader delivers.
		new ContactsLoadTask(this).execute(data);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		handleContactCursor(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field applies an empty filter, so the list shows all contacts again.
		if (TextUtils.isEmpty(searchInput.getText())) {
			searchButton.setText(LanguageManager.getText("cancel"));
			clearButton.setVisibility(View.GONE);
			if (contactAdapter != null)
				contactAdapter.getFilter().filter("");

		} else {
			clearButton.setVisibility(View.VISIBLE);
			searchButton
					.setText(LanguageManager
							.getText("advSearchViewControllerSearch"));
			searchButton.setVisibility(View.VISIBLE);

			// 开始搜索
			String key = searchInput.getText().toString();
			if (!TextUtils.isEmpty(key)) {
				if (contactAdapter != null)
					contactAdapter.getFilter().filter(key);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_layout:
			finish();
			break;
		case R.id.select_contact_button:
			Intent intent = new Intent();
			intent.setClass(self, RecommendContact.class);
			startActivityForResult(intent, 152);
			break;
		// An empty field hides the search button instead of filtering. A non-empty key applies the
		// same filter that typing applies.
		case R.id.search_button:// 点击搜索按钮，触发搜索

			// 开始搜索
			String key = searchInput.getText().toString();
			if (!TextUtils.isEmpty(key)) {
				if (contactAdapter != null)
					contactAdapter.getFilter().filter(key);
			} else {
				if (TextUtils.isEmpty(key))
					searchButton.setVisibility(View.GONE);
			}

			break;
		case R.id.right_button:
			// A result is set only when the adapter holds at least one contact. Otherwise finish()
			// runs with no result set, so the caller gets RESULT_CANCELED and RecommendMessage
			// leaves its selection unchanged.
			if (contactAdapter != null && contactAdapter.getAllContacts() != null &&
					contactAdapter.getAllContacts().size() > 0) {
				Intent result = new Intent();
				// The list goes back under the same "ContactList" key it arrives under, so callers
				// use one extra name in both directions.
				result.putExtra("ContactList", contactAdapter.getAllContacts());
				setResult(RESULT_OK, result);
			}
			finish();
			break;
		case R.id.clear_button:
			// Setting empty text fires afterTextChanged, which resets the filter to an empty key
			// and hides the clear button, so only the search button still needs hiding here.
			searchInput.setText("");
			searchButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
