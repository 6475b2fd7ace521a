/*
 * Collects a feedback message and an optional contact, and posts them to ApiUrls.feedbackUrl.
 * onCreate binds the views and fills the user's name and email when logged in. onStart wires the
 * side bar button, onResume sets the localized labels and hints, and update validates the input
 * and sends the request. ContactUsResultCallback handles the response.
 */
package com.sytavel.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.OrverAllFragment;

import org.json.JSONObject;

public class ContactUs extends BaseActivity {

    /**
     * Becomes visible only through applyLocale for a logged-in user; otherwise it keeps the
     * visibility set in the layout.
     */
    private View userInfoLayout;
    private TextView nameView;
    TextView contactView;
    EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        nameView = (TextView) findViewById(R.id.name);
        contactView = (TextView) findViewById(R.id.contact);
        messageInput = (EditText) findViewById(R.id.message);
        userInfoLayout = findViewById(R.id.login_info);
        applyLocale();

    }

    /**
     * Only fills the user info block. When nobody is logged in, nothing changes and the fields
     * keep their layout defaults, so the contact field stays editable and empty.
     */
    public void applyLocale() {
        if (UserPrefs.isLoggedIn()) {
            nameView.setText(UserPrefs.getDisplayName());
            userInfoLayout.setVisibility(View.VISIBLE);
            contactView.setText(UserPrefs.getEmail());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The side bar fragment is looked up on every start and passed to the button's listener.
        // The cast requires the fragment at R.id.side_bar to be an OrverAllFragment.
        OrverAllFragment fragment = (OrverAllFragment) getSupportFragmentManager().findFragmentById(R.id.side_bar);
        findViewById(R.id.btn_point_list).setOnClickListener(new ContactUsClickListener(this, fragment));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The contact hint is built by getTexts from the email key and the optional key, wrapped
        // in the bracket characters, to mark the field as optional.
        contactView.setHint(LanguageManager.getTexts("settingContactusViewControllerThroughEmailKey", "（", "settingOptional", "）"));
        TextView textView = (TextView) findViewById(R.id.title_description);
        textView.setText(LanguageManager.getText("settingContactKey"));
        //userInfo
        TextView userInfoKey = (TextView) findViewById(R.id.login_info_key);
        userInfoKey.setText(LanguageManager.getTexts(new String[]{"settingContactusViewControllerUserNameKey", "："}));
        //submit button
        ((TextView) findViewById(R.id.btn_send)).setText(LanguageManager.getText("settingContactusViewControllerSubmitKey"));

        //message
        messageInput.setHint(LanguageManager.getText("settingContactusViewControllerContentKey"));
    }

    public void onClick(View view) {
        finish();
    }

    /**
     * Old errors are cleared first so a previous validation message does not linger. An empty
     * message sets an error, focuses the field and sends nothing. The contact may be empty and is
     * still sent. "username" is added only for a logged-in user with a non-empty email. For
     * example, message "hi" with empty contact and no login sends {"message":"hi","contact":""}.
     */
    public void update(View view) {
        String contact = contactView.getText().toString();
        String message = messageInput.getText().toString();
        contactView.setError(null);
        messageInput.setError(null);
        if (TextUtils.isEmpty(message)) {
            messageInput.setError(localize("detailViewControlerWriteSomething"));
            messageInput.requestFocus();
            return;
        }
        try {
            ApiRequest request = new ApiRequest<>(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", message);
            if (UserPrefs.isLoggedIn()) {
                if (!TextUtils.isEmpty(UserPrefs.getEmail())) {
                    jsonObject.put("username", UserPrefs.getEmail());
                }
            }
            jsonObject.put("contact", contact);
            // The result callback is attached after send is called. Any JSON or request exception
            // is only printed, and the user gets no message.
            request.send(ApiUrls.feedbackUrl, jsonObject, ModelUtil.class);
            request.setCallback(new ContactUsResultCallback(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
