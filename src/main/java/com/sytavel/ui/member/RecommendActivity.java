/*
 * Screen that sends a recommendation message to a mobile number or an email, together with an area
 * code. The area code and name start at the first entries of the areaCodes and areaNames arrays,
 * and tapping the selector opens a picker through ShowPickerClickListener. sure checks that at
 * least one contact is given, and submitRecommend posts it. RecommendResultCallback closes the
 * screen when the reply key is 200.
 */
package com.sytavel.ui.member;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.MaxLengthWatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends FragmentActivity {

    /**
     * Parallel arrays loaded from resources; index 0 of each supplies the initial code and name.
     */
    String[] areaCodes, areaNames;
    TextView areaNameView, areaCodeView;
    private EditText mobileInput;
    private EditText emailInput;
    /**
     * Starts true to match the first code; AreaCodePickListener sets it again after each pick.
     */
    boolean defaultArea = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend);

        ((TextView) findViewById(R.id.title_view)).setText(R.string.tip_recommend_friends);

        areaNameView = (TextView) findViewById(R.id.area_code_name);
        areaCodeView = (TextView) findViewById(R.id.area_code);
        areaCodes = getResources().getStringArray(R.array.areaCodes);
        areaNames = getResources().getStringArray(R.array.areaNames);

        // The code view always holds a leading plus sign, which submitRecommend strips before
        // sending.
        areaCodeView.setText("+" + areaCodes[0]);
        areaNameView.setText(areaNames[0]);
        findViewById(R.id.area_code_selector).setOnClickListener(new ShowPickerClickListener(this));
        mobileInput = (EditText) findViewById(2131362041);
        mobileInput.addTextChangedListener(new MaxLengthWatcher(11, mobileInput));
        emailInput = (EditText) findViewById(2131362812);
        emailInput.addTextChangedListener(new MaxLengthWatcher(20, emailInput));
    }

    public void onClick(View v) {
        finish();
    }

    public void cancle(View v) {
        finish();
    }

    /**
     * Sends when at least one of mobile or email is non-empty. Only when both are empty are both
     * fields flagged, each with the same message.
     */
    public void sure(View v) {
        String mobile = mobileInput.getText().toString();
        String email = emailInput.getText().toString();

        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
            emailInput.setError(getResources().getString(R.string.plase_complete_the_information));
            mobileInput.setError(getResources().getString(R.string.plase_complete_the_information));
        } else {
            submitRecommend(mobile, email);
        }

    }

    /**
     * Posts type sendMessage with the contacts and area code to the share endpoint. A
     * JSONException is printed, and the request is still sent.
     */
    private void submitRecommend(String mobile, String email) {
        ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(this);
        JSONObject params = new JSONObject();
        try {
            params.put("type", "sendMessage");
            params.put("mobile", mobile);
            params.put("email", email);
            // substring(1) drops the leading plus sign, so "+44" becomes "44".
            params.put("areaCode", areaCodeView.getText().toString().substring(1));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        request.send(ApiUrls.shareUrl, params, ModelUtil.class);
        request.setCallback(new RecommendResultCallback(this));
    }


}
