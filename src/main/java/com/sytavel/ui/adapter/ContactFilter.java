/*
 * Filters ContactAdapter.allContacts for the adapter's list. As with any android.widget.Filter,
 * performFiltering builds the matches off the UI thread and publishResults hands them to
 * setFilteredContacts on the UI thread.
 */
package com.sytavel.ui.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.sytavel.ui.models.ContactBean;

import java.util.ArrayList;

/**
 * Keeps the contacts whose name or number contains the typed text; empty text shows them all.
 */
class ContactFilter extends Filter {
    final ContactAdapter adapter;

    ContactFilter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<ContactBean> matches;
        // Empty text returns the adapter's own list, not a copy, so the adapter is then given
        // allContacts itself.
        if (TextUtils.isEmpty(constraint)) {
            matches = adapter.allContacts;
        } else {
            // The typed text is trimmed and lowercased. Names are compared lowercased, numbers
            // with their spaces removed, and null names or numbers never match. Typing "12 3"
            // never matches the number "12 3 4", because only the number side loses its spaces:
            // "1234" does not contain "12 3".
            String text = constraint.toString().trim().toLowerCase();
            matches = new ArrayList<ContactBean>();
            for (ContactBean contact : adapter.allContacts) {
                String name = contact.getDisplayName();
                String number = contact.getPhoneNum();
                if ((name != null && name.toLowerCase().contains(text))
                        || (number != null && number.replace(" ", "").contains(text))) {
                    matches.add(contact);
                }
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setFilteredContacts((ArrayList<ContactBean>) results.values);
    }
}
