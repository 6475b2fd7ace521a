/*
 * onCreateView labels the rows with texts from LanguageManager, shows the current language name
 * and the version, wires the four buttons and builds the two picker entries. showLanguagePicker
 * hands those entries to a ShowPickDialog, whose result comes back through LanguagePickListener to
 * switchLanguage. pickerItems is only built in onCreateView, so the picker must not be shown
 * before the view exists.
 */
package com.sytavel.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ShowPickDialog;

/**
 * 设置. Language, check for update, about and contact us, as on SettingActivity. A new language is
 * applied from the cached language data and the home screen is rebuilt in it.
 */
public class SettingFragment extends Fragment {

    private TextView languageView;
    private PickerItem[] pickerItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        languageView = (TextView) view.findViewById(R.id.setting_language_value);
        ((TextView) view.findViewById(R.id.setting_language_label)).setText(LanguageManager.getText("settingMainViewControllerAreaAndLanguageKey"));
        ((TextView) view.findViewById(R.id.setting_update_label)).setText(LanguageManager.getTexts(new String[]{"check", "settingMainViewControllerUpdateAppKey"}));
        ((TextView) view.findViewById(R.id.setting_about_label)).setText(LanguageManager.getText("settingAboutKey"));
        ((TextView) view.findViewById(R.id.setting_contact_label)).setText(LanguageManager.getText("settingContactKey"));
        ((TextView) view.findViewById(R.id.setting_version_label)).setText(LanguageManager.getText("settingMainViewControllerVersionKey"));
        ((TextView) view.findViewById(R.id.setting_version_value)).setText(UIApplication.getInstance().getVersionName());
        // The current name comes from LanguageManager, not from the picker entries.
        languageView.setText(LanguageManager.getInstance().getLanguageTypeName());

        view.findViewById(R.id.setting_language_btn).setOnClickListener(new LogoutClickListener(this));
        view.findViewById(R.id.setting_update_btn).setOnClickListener(new CheckUpdateClickListener(this));
        view.findViewById(R.id.setting_about_btn).setOnClickListener(new AboutClickListener(this));
        view.findViewById(R.id.setting_contact_btn).setOnClickListener(new ContactUsClickListener(this));

        // Index 1 is CHT and 2 is CHS, as on SettingActivity.
        String[] languageNames = getResources().getStringArray(R.array.languages);
        pickerItems = new PickerItem[2];
        // The type codes CHT and CHS are what switchLanguage compares with LanguageManager's
        // current type.
        pickerItems[0] = new PickerItem("CHT", languageNames[1], "2", LanguageManager.getInstance().getLangVersion("CHT"));
        pickerItems[1] = new PickerItem("CHS", languageNames[2], "3", LanguageManager.getInstance().getLangVersion("CHS"));
        return view;
    }

    public void showLanguagePicker() {
        ShowPickDialog<PickerItem> dialog = new ShowPickDialog<PickerItem>();
        dialog.setPickListener(new LanguagePickListener(this));
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("pick", pickerItems);
        bundle.putString("sortID", LanguageManager.getInstance().getLanguageType());
        dialog.setArguments(bundle);
        // Shown through the child fragment manager, so the dialog belongs to this fragment rather
        // than the activity.
        dialog.show(getChildFragmentManager(), "ShowShopType");
    }

    /**
     * Saves the language, reloads its texts (which also sets the locale) and restarts the home
     * screen without splash or advert. Picking the current language does nothing.
     */
    void switchLanguage(PickerItem item) {
        // When the type is unchanged, nothing is saved, broadcast or restarted.
        if (item.sortID.equals(LanguageManager.getInstance().getLanguageType())) {
            return;
        }
        // The type is saved to UserPrefs and to LanguageManager before loadLanguageData runs.
        UserPrefs.setLanguage(item.sortID);
        LanguageManager.getInstance().saveLanguageType(item.sortID);
        LanguageManager.getInstance().saveLanguageTypeName(item.sortName);
        LanguageManager.getInstance().loadLanguageData();
        languageView.setText(item.sortName);

        Intent intent = new Intent();
        // Goes to any receiver registered for this action, with the new type under NewLanguage.
        intent.setAction("ANDROID.ACTION.CHANGE_LANGUAGE_ACTION");
        intent.putExtra("NewLanguage", item.sortID);
        getActivity().sendBroadcast(intent);

        Intent home = new Intent();
        home.putExtra("launcherType", 1);
        home.putExtra("isShowAdvert", 1);
        // With CLEAR_TOP and SINGLE_TOP, a running ActivityMain comes to the front, the activities
        // above it are finished, and it receives this intent with its two extras instead of being
        // created anew.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        home.setClass(getActivity(), ActivityMain.class);
        startActivity(home);
    }
}
