/*
 * Shows the member's profile: avatar, name, nickname, membership number, grade, points, bound
 * phone, optional profile choices and order addresses. onCreate reads the AccountInfo from the
 * fragment arguments. If it is absent, onActivityCreated fetches it with requestAccountInfo, whose
 * AccountInfoCallback is given this fragment; otherwise refreshViews fills the views at once.
 * onCreateView wires each button to a listener built with this fragment and shows progressView,
 * which refreshViews hides when it finishes. onActivityResult replaces accountInfo with data
 * returned by other screens and redraws.
 */
package com.sytavel.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.AddressItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.Logger;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoFragment extends Fragment {

    private Button logoutButton;
    private Button recommendButton;

    // header title

    private TextView userNameView;
    private TextView nicknameView;
    private TextView membershipNumView;
    private TextView gradeView;
    private TextView integralView;
    private TextView phoneView;

    // optional title

    private TextView sexView;
    private TextView ageView;
    private TextView educationView;
    private TextView jobView;

    private RoundedImageView avatarView;
    private ImageView defaultAvatarView;
    private LinearLayout addressContainer;
    /**
     * Avatar loading options: no view reset before loading, no memory or disc cache, and the same
     * default drawable while loading, for an empty URL and as the stub.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Package-private, so classes in this package can read or replace it directly.
     */
    AccountInfo accountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must return a bundle, or this line throws NullPointerException. The
        // bundle may still lack the entry, which leaves accountInfo null for onActivityCreated to
        // fetch.
        accountInfo = (AccountInfo) getArguments().getSerializable("AccountInfo");

        avatarOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheOnDisc(false).cacheInMemory(false).showImageOnLoading(R.drawable.xiang_232)
                .showImageForEmptyUri(R.drawable.xiang_232).showStubImage(R.drawable.xiang_232)
                .build();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_info, container, false);
        View coollpaseScrollView;

        recommendButton = (Button) view.findViewById(R.id.recommend);
        recommendButton.setOnClickListener(new ShareClickListener(this));
        logoutButton = (Button) view.findViewById(R.id.retry_btn);
        logoutButton.setOnClickListener(new InfoRefreshClickListener(this));

        avatarView = (RoundedImageView) view.findViewById(R.id.icon);
        defaultAvatarView = (ImageView) view.findViewById(R.id.default_icon);
        addressContainer = (LinearLayout) view.findViewById(R.id.address_container);
        userNameView = (TextView) view.findViewById(R.id.username);
        nicknameView = (TextView) view.findViewById(R.id.nickname);
        membershipNumView = (TextView) view.findViewById(R.id.membership_num);
        gradeView = (TextView) view.findViewById(R.id.grade);
        integralView = (TextView) view.findViewById(R.id.integral);
        phoneView = (TextView) view.findViewById(R.id.phone);
        sexView = (TextView) view.findViewById(R.id.sex);
        ageView = (TextView) view.findViewById(R.id.age);
        educationView = (TextView) view.findViewById(R.id.education);
        jobView = (TextView) view.findViewById(R.id.job);
        progressView = view.findViewById(R.id.progress_container);
        coollpaseScrollView = view.findViewById(R.id.collapse_scrollview);
        // The overlay stays visible until refreshViews finishes, which covers the fetch that
        // onActivityCreated may start.
        progressView.setVisibility(View.VISIBLE);
        Button updatePwdBtn = (Button) view.findViewById(R.id.change_pwd);
        updatePwdBtn.setOnClickListener(new UpdatePwdClickListener(this));
        Button editInfoBtn = (Button) view.findViewById(R.id.edit);
        editInfoBtn.setOnClickListener(new EditAccountClickListener(this));
        final Button moreInfoBtn = (Button) view.findViewById(R.id.checkbox);
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.main_container);

        // ExpandToggleListener is given the collapsible view, the toggle button itself and the
        // outer ScrollView.
        moreInfoBtn.setOnClickListener(new ExpandToggleListener(this, coollpaseScrollView, moreInfoBtn, scrollView));
        final Button retryButton = (Button) view.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new InfoRetryClickListener(this));

        recommendButton.setText(LanguageManager.getText("recommend"));
        // Inserting at offset 2 breaks the text after its second character. The localized string
        // needs at least two characters, or insert throws StringIndexOutOfBoundsException.
        StringBuffer changePwdText = new StringBuffer(LanguageManager.getText("settingChangePWViewControllerChangePasswordKey"));
        changePwdText.insert(2, "\n");
        updatePwdBtn.setText(changePwdText);
        editInfoBtn.setText(LanguageManager.getText("settingEditKey") + "\n" + LanguageManager.getText("data"));
        retryButton.setText(LanguageManager.getText("settingMainViewControllerLogoutAccountKey"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so every view that refreshViews touches
        // already exists. When the arguments carried no AccountInfo, the data is fetched first.
        if (accountInfo == null) {
            requestAccountInfo();
        } else {
            refreshViews();
        }
    }

    /**
     * Opens a confirmation dialog tagged LOGOUT_ALTER_DIALOG in the child fragment manager;
     * ConfirmDialogClickListener decides what confirming does.
     */
    final void showLogoutDialog() {
        CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(getActivity(), 0x44);
        dialog.setClickListener(new ConfirmDialogClickListener(this));
        dialog.show(getChildFragmentManager(), "LOGOUT_ALTER_DIALOG");
    }

    /**
     * Posts an empty JSON body to the logout endpoint and hands the reply to
     * LogoutResponseCallback. Any exception while building or sending is printed and swallowed.
     */
    final void requestLogout() {
        try {
            ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(getActivity());
            JSONObject params = new JSONObject();
            request.send(ApiUrls.loginOutUrl, params, ModelUtil.class);
            request.setCallback(new LogoutResponseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading overlay looked up in onCreateView; it is shown at creation and hidden at the end of
     * refreshViews.
     */
    View progressView;

    /**
     * Asks the server for the profile, sending the email, user name and mobile saved in UserPrefs
     * plus a fixed type of 1. The request goes through the application's shared queue, and
     * AccountInfoCallback handles the result. If building the JSON fails, the exception is printed
     * and no request is queued.
     */
    public void requestAccountInfo() {
        try {
            JSONObject content = new JSONObject();
            content.put("email", UserPrefs.getEmail());
            content.put("type", 1);
            content.put("userName", UserPrefs.getUserName());
            content.put("mobile", UserPrefs.getMobile());
            GsonRequest<AccountInfo> request = new GsonRequest<AccountInfo>(ApiUrls.editUserInfoUrl, content, AccountInfo.class, new AccountInfoCallback(this));
            UIApplication.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every view from accountInfo, which must be non-null and carry non-null data, so call
     * this only after accountInfo is set. Calling it again is allowed: the address rows are
     * cleared before they are re-added, and each label is rewritten.
     */
    public void refreshViews() {
        // An empty or null icon URL shows the default avatar and hides the rounded view; INVISIBLE
        // keeps that view's layout space.
        if (TextUtils.isEmpty(accountInfo.data.userIcon)) {
            defaultAvatarView.setImageResource(R.drawable.xiang_232);
            defaultAvatarView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.INVISIBLE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            defaultAvatarView.setVisibility(View.GONE);
            avatarView.setBorderColor(getResources().getColor(R.color.white));
            avatarView.setBorderWidth(0f);
            avatarView.setCornerRadius(6f);
            ImageLoader.getInstance().displayImage(accountInfo.data.userIcon, avatarView, avatarOptions);
        }

        // Cleared here so that repeated refreshes do not stack duplicate address rows.
        addressContainer.removeAllViews();
        AccountInfo.Data info = accountInfo.getDate();
        userNameView.setText(LanguageManager.getText("kTakeAwaySubmitOrderCellUserNameKey") + info.userName);
        nicknameView.setText(LanguageManager.getText("settingNickNameKey").concat("：")
                + (TextUtils.isEmpty(info.nickname) ? "-" : info.nickname));
        membershipNumView.setText(LanguageManager.getText("settingMainViewControllerMembershipNumKey").concat("：")
                + info.number);
        gradeView.setText(LanguageManager.getText("settingMainViewControllerGradeKey").concat("：")
                + info.UserGrade);
        integralView.setText(LanguageManager.getText("settingMainViewControllerIntegralKey").concat("：")
                + PriceFormatter.format(info.integral));
        // The mobile number appears only when UserPrefs reports a bound phone; otherwise the
        // not-bound text takes its place.
        phoneView.setText(LanguageManager.getText("settingBingPhoneKey").concat("：")
                + (UserPrefs.isPhoneBound() ? info.mobile : LanguageManager
                .getText("settingNotBindingKey")));
        // For these four fields, a value of "0" shows a dash and any other value shows nothing
        // yet. The DefaultInfos loops below then overwrite the text with the matching title. For
        // example, sex 2 with a sex option whose infoValue is "2" ends as the sex label, a colon
        // and that option's infoTitle.
        sexView.setText(LanguageManager.getText("prefectInformationSex").concat("：")
                + ("0".equals(String.valueOf(info.getSex())) ? "-" : ""));
        ageView.setText(LanguageManager.getText("prefectInformationAges").concat("：")
                + ("0".equals(info.getAge()) ? "-" : ""));
        educationView.setText(LanguageManager
                .getText("prefectInformationEducation").concat("：")
                + ("0".equals(info.getEducation()) ? "-" : ""));
        jobView.setText(LanguageManager.getText("prefectInformationJob").concat("：")
                + ("0".equals(info.getJob()) ? "-" : ""));

        // Without DefaultInfos, non-zero choices keep the empty suffix set above. Each loop scans
        // the whole array and keeps the last match, so when infoValue entries repeat, the later
        // title wins. The arrays must be non-null, and getAge, getEducation and getJob must return
        // non-null strings, because equals is called on them.
        AccountInfo.DefaultInfos infos = info.getDefaultInfos();
        if (infos != null) {
            AccountInfo.InfoItem item;
            for (int i = 0; i < infos.getSex().length; i++) {
                item = infos.getSex()[i];
                if (String.valueOf(info.getSex()).equals(item.infoValue)) {
                    sexView.setText(LanguageManager.getText("prefectInformationSex").concat("：")
                            + item.infoTitle);
                }
            }
            for (int i = 0; i < infos.getAge().length; i++) {
                item = infos.getAge()[i];
                if (info.getAge().equals(item.infoValue)) {
                    ageView.setText(LanguageManager.getText("prefectInformationAges").concat("：")
                            + item.infoTitle);
                }
            }
            for (int i = 0; i < infos.getEducation().length; i++) {
                item = infos.getEducation()[i];
                if (info.getEducation().equals(item.infoValue)) {
                    educationView.setText(LanguageManager
                            .getText("prefectInformationEducation").concat("：")
                            + item.infoTitle);
                }
            }

            for (int i = 0; i < infos.getJob().length; i++) {
                item = infos.getJob()[i];
                if (info.getJob().equals(item.infoValue)) {
                    jobView.setText(LanguageManager.getText("prefectInformationJob").concat("：")
                            + item.infoTitle);
                }
            }

        }

        // add address
        ArrayList<AddressItem> address = info.orderAddress;
        // Rows are labeled by position: index 0 gets suffix 1, index 1 gets 2, and every later
        // index gets 3, so four addresses are labeled 1, 2, 3, 3. Each row's content is the
        // AddressItem's toString.
        if (address != null) {
            String title;
            for (int i = 0; i < address.size(); i++) {
                if (i == 0) {
                    title = LanguageManager
                            .getText("settingEditAccountInfoViewControllerAddressKey") + "1：";
                } else if (i == 1) {
                    title = LanguageManager
                            .getText("settingEditAccountInfoViewControllerAddressKey") + "2：";
                } else {

                    title = LanguageManager
                            .getText("settingEditAccountInfoViewControllerAddressKey") + "3：";
                }
                addInfoRow(title, address.get(i).toString());
            }
        }

        // This is the last step, so the overlay stays up if any earlier step throws.
        progressView.setVisibility(View.GONE);
    }

    /**
     * Inflates one title and content row without a parent and appends it to addressContainer,
     * below any rows already there.
     */
    public void addInfoRow(String title, String content) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_account_detail, null);
        TextView titleView = (TextView) row.findViewById(R.id.select_tip);
        TextView contentView = (TextView) row.findViewById(R.id.tv_title);
        titleView.setText(title);
        contentView.setText(content);
        addressContainer.addView(row);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. Request codes 57 and 146 are treated the same:
        // accountInfo is replaced with the AccountInfo extra and the views are redrawn. The extra
        // must be present, because refreshViews dereferences it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 57) {
                accountInfo = (AccountInfo) data.getSerializableExtra("AccountInfo");
                refreshViews();
            } else if (requestCode == 146) {
                Logger.debug("accountInfo-->>" + accountInfo);
                accountInfo = (AccountInfo) data.getSerializableExtra("AccountInfo");
                refreshViews();
            }
        }
    }

}
