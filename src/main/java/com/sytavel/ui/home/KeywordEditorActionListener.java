/*
 * Submits the dialog's typed keyword when the keyboard's search action or an enter key fires, then
 * closes the dialog.
 */
package com.sytavel.ui.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sytavel.R;

class KeywordEditorActionListener implements TextView.OnEditorActionListener {
    final InputKeyWordsDialog dialog;

    KeywordEditorActionListener(InputKeyWordsDialog d) {
        dialog = d;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action ID reported for an enter key press rather than a custom editor
        // action.
        if (actionId == R.id.keywords_search || actionId == EditorInfo.IME_NULL) {
            String keyword = dialog.searchInput.getText().toString();
            // Empty input or a missing listener skips the submission, but the dialog is still
            // dismissed.
            if (!TextUtils.isEmpty(keyword) && dialog.listener != null) {
                dialog.listener.onKeywordSubmitted(keyword);
            }
            dialog.dismiss();//隐藏该对话框
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
