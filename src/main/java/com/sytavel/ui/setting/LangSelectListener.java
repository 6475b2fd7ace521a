/*
 * Reacts to a language choice: if it is the current language, or its version equals the stored
 * version for that language, initialized is reset and the activity switches directly; otherwise
 * syncLanguage is called with the item's version.
 */
package com.sytavel.ui.setting;

import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.ResultCallback;

class LangSelectListener implements ResultCallback<PickerItem> {
	final SettingActivity activity;
	LangSelectListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(PickerItem item) {
		if (item.sortID.equals(LanguageManager.getInstance().getLanguageType()) || item.getVersion().equals(LanguageManager.getInstance().getLangVersion(item.sortID))){
			activity.initialized = false;
			activity.switchLanguage(item);
		}else{
			activity.syncLanguage(item, item.getVersion());
		}
	}
}
