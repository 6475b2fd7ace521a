/*
 * Reads phone contacts from a cursor on a background thread and shows them in the RecommendContact
 * screen. doInBackground turns cursor rows into ContactBean entries. onPostExecute, on the UI
 * thread, stores the list on the screen, hides its progress view, and either creates the adapter
 * the first time or hands the new list to the existing one.
 */
package com.sytavel.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.adapter.ContactAdapter;
import com.sytavel.ui.models.ContactBean;

import java.util.ArrayList;

public class ContactsLoadTask extends AsyncTask<Cursor, Integer, ArrayList<ContactBean>> {

    public ContactsLoadTask(RecommendContact contact) {
        this.contact = contact;
    }

    @Override
    protected ArrayList<ContactBean> doInBackground(Cursor... params) {
        return loadContacts(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ContactBean> result) {
        showContacts(result);
    }

    protected ArrayList<ContactBean> loadContacts(Cursor... params) {
        // Only the first cursor passed in is read. A null or empty cursor yields an empty list,
        // not null.
        Cursor cursor = params[0];
        ArrayList<ContactBean> contactList = new ArrayList<ContactBean>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Column 1 is read as the display name and column 2 as the number. Rows missing
                // either one are skipped.
                String mName = cursor.getString(1);
                String mNumber = cursor.getString(2);
                if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mNumber)) { continue; }
                ContactBean contactBean = new ContactBean();
                // Dashes and spaces are stripped from the number, so "12-34 56" becomes "123456".
                mNumber = mNumber.replaceAll("-", "").replaceAll(" ", "");
                contactBean.setPhoneNum(mNumber);
                contactBean.setDisplayName(mName);
                if (contactBean.getDisplayName() == null) {
                    contactBean.setDisplayName(contactBean.getPhoneNum());
                }					
                contactList.add(contactBean);
            }					
        }
        return contactList;
    }

    protected void showContacts(ArrayList<ContactBean> result) {
        super.onPostExecute(result);
        contact.contactList = result;
        contact.progressView.setVisibility(View.GONE);
        // The first result creates the adapter and attaches it to the list view. Later results
        // only replace the adapter's filtered list, so the view keeps the same adapter.
        if (contact.contactAdapter == null) {
            contact.contactAdapter = new ContactAdapter(contact.self, contact.contactList);
            contact.contactListView.setAdapter(contact.contactAdapter);
        } else {
            contact.contactAdapter.setFilteredContacts(contact.contactList);
        }
    }

    final RecommendContact contact;
}
