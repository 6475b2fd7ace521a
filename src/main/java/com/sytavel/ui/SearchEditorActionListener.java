/*
 * Editor action handler for the contact search box. On the search action or Enter, it filters the
 * contact adapter by the typed text.
 */
package com.sytavel.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sytavel.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(RecommendContact contact) {
        this.contact = contact;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent arg2) {
        // IME_NULL is the action id sent when Enter is pressed, so both the keyboard's search key
        // and Enter start a filter.
        if (actionId == R.id.search || actionId == EditorInfo.IME_NULL) {
            final String target = contact.searchInput.getText().toString();
            // Empty text, or no adapter yet (contacts still loading), skips filtering, so the
            // current filter stays applied.
            if (!TextUtils.isEmpty(target) && contact.contactAdapter != null) {
                contact.contactAdapter.getFilter().filter(target);				
            }
        }
        // Returning false leaves the event unconsumed, so the system's default handling of the
        // action still runs.
        return false;
    }
    final RecommendContact contact;
}
