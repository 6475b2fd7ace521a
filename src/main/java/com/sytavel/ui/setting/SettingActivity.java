/*
 * Settings screen that shows localized labels, the app version and the current language, and wires
 * each row button to its own listener class. initViews binds the views, builds the two-item
 * language picker list, then calls applyLocale, which queues a request to ApiUrls.langUrl handled
 * by LangLoadListener. showShopTypeDialog opens a ShowPickDialog whose choice goes to
 * LangSelectListener. syncLanguage fetches language data for a picked item through
 * LangDataCallback and SettingPickResultCallback. switchLanguage applies the new locale, saves it,
 * broadcasts the change and restarts the app at ActivityMain.
 */
package com.sytavel.ui.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.models.BaseModel;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.JsonStringRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ShowPickDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public TextView languageView;

    /**
     * Holds exactly two entries built in initViews: index 0 is CHT with languageNames[1], and
     * index 1 is CHS with languageNames[2].
     */
    public PickerItem[] pickerItems;

    private TextView versionValueView;
    public TextView versionLabelView;
    private TextView areaLanguageView;
    private TextView networkView;
    private TextView directionsView;
    private TextView aboutView;
    private TextView contactUsView;
    private TextView aboutUsView;

    public TextView updateAppView;

    /**
     * While it stays false, switchLanguage saves the language type and name and reloads the
     * language data.
     */
    boolean initialized = false;
    public Button clearOfflineButton;
    /**
     * Indexed as 0 for the English fallback, 1 for CHT and 2 for CHS. The array resource needs at
     * least three entries, or initViews and switchLanguage throw ArrayIndexOutOfBoundsException.
     */
    public String[] languageNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);
        initViews();
    }

    @Override
    public void initViews() {
        languageView = (TextView) findViewById(R.id.margin_local);
        networkView = (TextView) findViewById(R.id.title_description);
        areaLanguageView = (TextView) findViewById(R.id.area_language_label);
        directionsView = (TextView) findViewById(R.id.manual_label);
        aboutView = (TextView) findViewById(R.id.about_label);
        contactUsView = (TextView) findViewById(R.id.contact_label);
        aboutUsView = (TextView) findViewById(R.id.about_us_label);
        versionValueView = (TextView) findViewById(R.id.content);
        versionLabelView = (TextView) findViewById(R.id.setting_version_label);
        updateAppView = (TextView) findViewById(R.id.setting_update_label);
        clearOfflineButton = (Button) findViewById(R.id.setting_clear_offline);
        // Loaded before refreshLabels and before the picker items, because both read from it.
        languageNames = getResources().getStringArray(R.array.languages);
        refreshLabels();

        findViewById(R.id.btn_clear).setOnClickListener(new SettingClearClickListener(this));
        findViewById(R.id.btn_about).setOnClickListener(new SettingAboutClickListener(this));
        findViewById(R.id.btn_contact).setOnClickListener(new SettingContactClickListener(this));
        findViewById(R.id.btn_update).setOnClickListener(new SettingUpdateClickListener(this));
        clearOfflineButton.setOnClickListener(new SettingEraseClickListener(this));
        findViewById(R.id.btn_manual).setOnClickListener(new SettingNavigationClickListener(this));

        pickerItems = new PickerItem[2];

        PickerItem item = new PickerItem("CHT", languageNames[1], "2", LanguageManager.getInstance()
                .getLangVersion("CHT"));
        pickerItems[0] = item;

        PickerItem item1 = new PickerItem("CHS", languageNames[2], "3", LanguageManager.getInstance()
                .getLangVersion("CHS"));
        pickerItems[1] = item1;

        // Only the CHS case is checked here. When the stored type matches, its name is saved and
        // replaces the text refreshLabels just set. For CHT, languageView keeps the saved name
        // from refreshLabels.
        if (item1.sortID.equals(LanguageManager.getInstance().getLanguageType())) {
            LanguageManager.getInstance().saveLanguageTypeName(item1.sortName);
            languageView.setText(LanguageManager.getInstance().getLanguageTypeName());
        }

        applyLocale();
    }

    /**
     * Posts the fixed projectId "2", device type and app version to the application's request
     * queue. The response arrives asynchronously in LangLoadListener. A JSONException is only
     * printed and no request is queued.
     */
    public void applyLocale() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", "2");
            jsonObject.put("device_type", "yorkit_android");
            jsonObject.put("appVersion", UIApplication.getInstance().getVersionName());
            JsonStringRequest jsonApiRequest = new JsonStringRequest(ApiUrls.langUrl, jsonObject, new LangLoadListener(this));
            UIApplication.getInstance().addToRequestQueue(jsonApiRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showShopTypeDialog() {
        ShowPickDialog shopTypeFragment = new ShowPickDialog();
        shopTypeFragment.setPickListener(new LangSelectListener(this));
        Bundle bundle = new Bundle();
        // The dialog receives the picker items under "pick" and the current language type under
        // "sortID".
        bundle.putParcelableArray("pick", pickerItems);
        bundle.putString("sortID", LanguageManager.getInstance().getLanguageType());
        shopTypeFragment.setArguments(bundle);
        shopTypeFragment.show(getSupportFragmentManager(), "ShowShopType");
    }

    /**
     * langVersion comes from the version LanguageManager has stored for pickerItem.getId(). The
     * parse callback is set before send, and the result callback after it.
     */
    public void syncLanguage(PickerItem pickerItem, String type) {
        try {
            ApiRequest<BaseModel> baseModelApiRequest = new ApiRequest<BaseModel>(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", "2");
            jsonObject.put("langId", pickerItem.getSortCode());
            jsonObject.put("langVersion", LanguageManager
                    .getInstance().getLangVersion(pickerItem.getId()));
            jsonObject.put("device_type", "yorkit_android");
            jsonObject.put("appVersion",
                    UIApplication.getInstance().getVersionName());
            baseModelApiRequest.setParseCallback(new LangDataCallback(this, pickerItem));
            baseModelApiRequest.send(ApiUrls.langDataUrl, jsonObject,
                    BaseModel.class);
            baseModelApiRequest.setCallback(new SettingPickResultCallback(this, pickerItem));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Persists sortID through UserPrefs, then maps it to a Locale: CHT becomes Locale.TAIWAN, CHS
     * becomes Locale.SIMPLIFIED_CHINESE, and any other value becomes Locale.ENGLISH. The mutated
     * configuration is applied with updateConfiguration.
     */
    void switchLanguage(PickerItem item) {
        UserPrefs.setLanguage(item.sortID);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        if (item.sortID.equals("CHT")) {
            config.locale = Locale.TAIWAN;
        } else if (item.sortID.equals("CHS")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Locale.ENGLISH;
        }
        Logger.debug("item--<<<<" + item.getVersion() + "   " + item.getValue()
                + "   " + item.getId() + "  " + config.locale);
        resources.updateConfiguration(config, dm);

        // 修改语言文件
        if (!initialized) {
            // Chooses the type by item.getId() and falls back to "ENG" with languageNames[0]. The
            // name saved in the branch is then replaced on the next step by item.getValue(), so
            // the stored name ends up being the item's value.
            String langId = item.getId();
            if ("CHS".equals(langId)) {
                LanguageManager.getInstance().saveLanguageType("CHS");
                LanguageManager.getInstance().saveLanguageTypeName(languageNames[2]);
            } else if ("CHT".equals(langId)) {
                LanguageManager.getInstance().saveLanguageType("CHT");
                LanguageManager.getInstance().saveLanguageTypeName(languageNames[1]);
            } else {
                LanguageManager.getInstance().saveLanguageType("ENG");
                LanguageManager.getInstance().saveLanguageTypeName(languageNames[0]);
            }
            LanguageManager.getInstance().saveLanguageTypeName(item.getValue());
            LanguageManager.getInstance().loadLanguageData();

        }

        // Labels are refreshed from the reloaded language data before the activities are torn
        // down.
        refreshLabels();
        Intent intent = new Intent();
        // A custom broadcast carries the new sortID under "NewLanguage" to any receiver registered
        // for this action.
        intent.setAction("ANDROID.ACTION.CHANGE_LANGUAGE_ACTION");
        intent.putExtra("NewLanguage", item.sortID);
        this.sendBroadcast(intent);

        // Every activity on the stack is finished, then ActivityMain starts with
        // CLEAR_TOP|SINGLE_TOP and the extras launcherType=1 and isShowAdvert=1, and this screen
        // finishes too.
        ActivityStack.getInstance().finishAll();
        Intent intent3 = new Intent();
        intent3.putExtra("launcherType", 1);
        intent3.putExtra("isShowAdvert", 1);
        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent3.setClass(self, ActivityMain.class);
        startActivity(intent3);
        finish();

    }

    private void refreshLabels() {
        // networkView is set twice in this method; the later settingMainViewControllerSettingKey
        // text is the one that stays. The version value is the raw version name and is not
        // localized.
        networkView.setText(LanguageManager.getText("settingNetworkConnectionKey"));
        versionValueView.setText(UIApplication.getInstance().getVersionName());
        areaLanguageView.setText(LanguageManager.getText("settingMainViewControllerAreaAndLanguageKey"));
        directionsView.setText(LanguageManager.getText("settingDirectionsForUse"));
        aboutView.setText(LanguageManager.getText("settingAboutKey"));
        contactUsView.setText(LanguageManager.getText("settingContactKey"));
        aboutUsView.setText(LanguageManager.getText("settingMainViewControllerAboutOfUsKey"));

        languageView.setText(LanguageManager.getInstance().getLanguageTypeName());
        networkView.setText(LanguageManager.getText("settingMainViewControllerSettingKey"));
        versionLabelView.setText(LanguageManager.getText("settingMainViewControllerVersionKey"));

        // The update label is joined by getTexts from the "check" and update-app keys.
        updateAppView.setText(LanguageManager.getTexts(new String[]{"check", "settingMainViewControllerUpdateAppKey"}));
        clearOfflineButton.setText(LanguageManager.getText("delectOfflinePhoto"));
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
