/*
 * Shows a keyword entry dialog pinned to the top of the screen at full screen width, with the soft
 * keyboard shown. One action button serves as cancel while the field is empty and as search
 * otherwise, and afterTextChanged keeps it and the clear button in step with the text. A submit
 * passes a non-empty keyword to the KeywordSubmitListener and then dismisses the dialog. Editor
 * actions go to a KeywordEditorActionListener.
 */
package com.sytavel.ui.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.util.LanguageManager;

public class InputKeyWordsDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private Button actionButton;
    EditText searchInput;
    private ImageButton clearButton;
    KeywordSubmitListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.AppDialog, R.style.AppDialog);
    }

    public void setListener(KeywordSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_key_words, container, false);

        searchInput = (EditText) v.findViewById(R.id.dialog_edit_text);
        clearButton = (ImageButton) v.findViewById(R.id.dialog_clear_button);
        searchInput.addTextChangedListener(this);
        actionButton = (Button) v.findViewById(R.id.dialog_action_button);
        actionButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Called once directly so the buttons match any starting text before the user types.
        afterTextChanged(searchInput.getText());
        // Calls getDialog(), so the fragment must be shown as a dialog rather than embedded;
        // otherwise the dialog is null here.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        // The width comes from the screen width UIApplication reports, so the dialog spans edge to
        // edge.
        lp.width = UIApplication.getInstance().getScreenWidth();


        getDialog().getWindow().setAttributes(lp);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        searchInput.setOnEditorActionListener(new KeywordEditorActionListener(this));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s; after a change both hold the same text. Example: typing
        // "a" shows the clear button and the search label, and deleting it brings back cancel.
        if (TextUtils.isEmpty(searchInput.getText())) {
            actionButton.setText(LanguageManager.getText("cancel"));
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            actionButton.setText(LanguageManager.getText("advSearchViewControllerSearch"));
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_clear_button:
                // Clearing fires afterTextChanged, which turns the action button back into cancel.
                searchInput.setText("");
                break;
            case R.id.dialog_action_button:
                String keyword = searchInput.getText().toString();
                if (!TextUtils.isEmpty(keyword) && listener != null) {
                    listener.onKeywordSubmitted(keyword);
                }
                // Dismisses on every action click, so with empty text or no listener the button
                // acts as cancel.
                dismiss();
                break;
            
            default:
				break;
        }
    }
}
