/*
 * Builds the member menu bar. Every button gets a label from LanguageManager and its own click
 * handler, and the panel starts hidden. Log out goes through a confirmation dialog whose positive
 * button leads to logout. logout posts an empty JSON object to the logout URL, with LogoutCallback
 * as the callback.
 */
package com.sytavel.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;

import org.json.JSONObject;

/**
 * Bottom member menu. The menu button opens or closes a panel with edit profile, change password,
 * recommend and log out; log out asks for confirmation first.
 */
public class BottomMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so toggleMenu can flip it after creation.
     */
    private View menuPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        menuPanel = view.findViewById(R.id.bottom_menu_panel);
        Button menuButton = (Button) view.findViewById(R.id.bottom_menu_btn);
        Button settingButton = (Button) view.findViewById(R.id.bottom_menu_setting);
        Button passwordButton = (Button) view.findViewById(R.id.bottom_menu_password);
        Button shareButton = (Button) view.findViewById(R.id.bottom_menu_share);
        Button logoutButton = (Button) view.findViewById(R.id.bottom_menu_logout);

        menuButton.setOnClickListener(new MenuClickListener(this));
        settingButton.setOnClickListener(new SettingClickListener(this));
        passwordButton.setOnClickListener(new PasswordClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Only log out is handled by onClick here; the other buttons have their own listener
        // classes.
        logoutButton.setOnClickListener(this);

        menuButton.setText(LanguageManager.getText("more"));
        // The label is two looked-up texts joined without a separator.
        settingButton.setText(LanguageManager.getText("settingEditKey") + LanguageManager.getText("data"));
        passwordButton.setText(LanguageManager.getText("settingChangePWViewControllerChangePasswordKey"));
        shareButton.setText(LanguageManager.getText("recommend"));
        logoutButton.setText(LanguageManager.getText("settingMainViewControllerLogoutAccountKey"));
        // The panel starts hidden whatever the layout says.
        menuPanel.setVisibility(View.GONE);
        return view;
    }

    public void toggleMenu() {
        // isShown is true only when the panel and all its ancestors are visible, so a panel under
        // a hidden parent is made visible here.
        menuPanel.setVisibility(menuPanel.isShown() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks to confirm; ConfirmDialogListener calls logout on the positive button.
     */
    @Override
    public void onClick(View v) {
        CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(getActivity(), 0x44);
        dialog.setClickListener(new ConfirmDialogListener(this));
        // The child fragment manager ties the dialog to this fragment; the tag names it within
        // that manager.
        dialog.show(getChildFragmentManager(), "LOGOUT_ALTER_DIALOG");
    }

    public void logout() {
        ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(getActivity());
        // The params are a non-null empty object, so no params builder is asked, and the loading
        // dialog shows by default.
        request.send(ApiUrls.loginOutUrl, new JSONObject(), ModelUtil.class);
        request.setCallback(new LogoutCallback(this));
    }
}
