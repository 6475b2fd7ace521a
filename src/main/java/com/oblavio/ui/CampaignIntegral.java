/*
 * Shows a campaign screen with four pager pages and a score area in the action bar. A
 * CampaignLoader delivers CampaignData to applyCampaignData, which stores it, posts message 3 to
 * handler on a non-200 code, writes the score as HTML, saves a numeric score in UserSession and
 * passes each part of the detail to the fragment at a fixed pager index. The scan-score button
 * shows the saved score when the user is logged in; otherwise it opens LoginActivity with request
 * code 34, and an OK result refreshes the score text.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.oblavio.data.CampaignData;
import com.oblavio.ui.integralcampaign.ExchangeNoticeListFragment;
import com.oblavio.ui.integralcampaign.PrizesInformationFragment;
import com.oblavio.ui.integralcampaign.ScoreboardListFragment;
import com.oblavio.ui.integralcampaign.WebViewFragment;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.CustomTextView;

import roboguice.inject.InjectView;

public class CampaignIntegral extends BaseActivity
        implements LoaderCallbacks<CampaignData> {

    @InjectView(R.id.id_container)
    private ViewPager viewPager;
    @InjectView(android.R.id.tabhost)
    private TabHost tabHost;
    @InjectView(R.id.id_actionbar_btn_scan_score)
    private Button scanButton;
    @InjectView(R.id.id_actionbar_tv_score)
    private CustomTextView scoreText;
    @InjectView(R.id.login_status)
    private View loadingView;
    private CampaignIntegral$TabsAdapter tabsAdapter;
    private CampaignData campaignData;
    private CampaignIntegral activity;
    ApiResponse campaignStatus;
    Handler handler = new CampaignHandler(this);
    private int[] tabTitles = new int[]{
            R.string.str_lable_CampaignIntegral03, R.string.str_lable_CampaignIntegral04,
            R.string.str_lable_CampaignIntegral10, R.string.str_lable_CampaignIntegral11};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_integral);
        activity = this;
        setupTabHost();
    }

    private void setupTabHost() {
        // A TabHost found by id needs setup() before any tab can be added.
        tabHost.setup();
    }

    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.id_actionbar_home_logo:
                finish();
                break;
            case R.id.id_actionbar_btn_scan_score:
                // When logged in, shows "x" followed by the score held in UserSession and hides
                // the button.
                if (UserSession.isUserLoggedIn()) {
                    String html = "x"+ String.valueOf(UserSession.getScore());
                    scoreText.setText(Html.fromHtml(html));
                    scoreText.setVisibility(View.VISIBLE);
                    scanButton.setVisibility(View.GONE);
                } else {
                    String text = getString(R.string.str_public_must_login);
                    ToastUtils.show(text, 0);
                    Intent i = new Intent();
                    i.setClass(activity, LoginActivity.class);
                    // Request code 34 is matched in onActivityResult.
                    startActivityForResult(i, 34);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login returns OK, shows the score if the session is now logged in and the
        // logged-out text otherwise; the button is hidden in both cases.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            String html = "x"+String.valueOf(UserSession.getScore());
            String unLoggedText = getString(R.string.str_lable_CampaignIntegral13);
            scoreText.setText(Html.fromHtml(UserSession.isUserLoggedIn() ? html : unLoggedText));
            scoreText.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.GONE);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String html = "x"+ String.valueOf(UserSession.getScore());
            String unLoggedText = getString(R.string.str_lable_CampaignIntegral13);
            String scoreText = UserSession.isUserLoggedIn() &&
                    !TextUtils.isEmpty(campaignData.getDetail().getScore()) ? html : unLoggedText;
            this.scoreText.setText(Html.fromHtml(scoreText));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Loader
    @Override
    public Loader<CampaignData> onCreateLoader(int id, Bundle args) {
        return new CampaignLoader(this, activity);
    }

    @Override
    public void onLoadFinished(Loader<CampaignData> loader, CampaignData data) {
        applyCampaignData(loader, data);
    }

    public void applyCampaignData(Loader<CampaignData> loader, CampaignData data) {
        // A null result only hides the loading view and keeps the previous campaignData.
        if (data == null) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        campaignData = data;
        String html = "", unLoggedText = "";
        campaignStatus = campaignData.getStatus();
        if (campaignStatus != null &&
                campaignStatus.getCode() != 200) {
            // Processing continues after message 3 is posted.
            handler.sendEmptyMessage(3);
        }

        // The score follows the label inside a red font tag; for example "120" becomes the label
        // plus <font color="#ff0000">120</font>. A score that does not parse as an int leaves
        // UserSession's score unchanged.
        if (!TextUtils.isEmpty(campaignData.getDetail().getScore())) {
            html = getString(R.string.str_lable_CampaignIntegral15);
            html += "<font color=\"#ff0000\">" + campaignData.getDetail().getScore() + "</font>";
            try {
                int s = Integer.parseInt(campaignData.getDetail().getScore());
                UserSession.setScore(s);
            } catch (Exception e) {}
        }
        unLoggedText = getString(R.string.str_lable_CampaignIntegral13);
        // Shows the HTML only when logged in and a score is present; otherwise the logged-out text
        // is shown.
        String scoreText = UserSession.isUserLoggedIn() &&
                !TextUtils.isEmpty(campaignData.getDetail().getScore()) ? html : unLoggedText;
        this.scoreText.setText(Html.fromHtml(scoreText));

        // instantiateItem returns the fragment already attached at position i, or creates it. The
        // casts rely on the fixed order: 0 prizes, 1 notices, 2 scoreboard, 3 web page.
        for (int i = 0; i < tabsAdapter.getCount(); i++) {
            FragmentPagerAdapter adapter =
                    (FragmentPagerAdapter) viewPager.getAdapter();
            Fragment tabFragment = (Fragment) adapter.instantiateItem(viewPager, i);
            if (tabFragment == null) {
                continue;
            }
            switch (i) {
                case 0:
                    PrizesInformationFragment prizesFragment = (PrizesInformationFragment) tabFragment;
                    prizesFragment.showPrizes(campaignData.getDetail().getPrizes());
                    break;
                case 1:
                    ExchangeNoticeListFragment noticesFragment = (ExchangeNoticeListFragment) tabFragment;
                    noticesFragment.showNotices(campaignData.getDetail().getExchangeNotices());
                    break;
                case 2:
                    ScoreboardListFragment scoresFragment = (ScoreboardListFragment) tabFragment;
                    scoresFragment.showScores(campaignData.getDetail().getScoreboard());
                    break;
                case 3:
                    WebViewFragment webFragment = (WebViewFragment) tabFragment;
                    webFragment.loadContent(campaignData.getDetail().getPage().getContent());
                    break;
            }
        }
        // The loading view is hidden only after every page has been given its data.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<CampaignData> loader) {
    }

}
