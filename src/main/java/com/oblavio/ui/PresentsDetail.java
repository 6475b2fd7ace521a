/*
 * Shows the details of one gift and drives its exchange. The typeFlag extra chooses the content: 3
 * shows an already exchanged GiftItem in ExchangedFrament, and any other value shows a GiftInfo in
 * NotExchangeFrament; initViews then sets the title and image pager for flags 0 and 3. Exchanging
 * checks login and scores, then opens ShippingAddress. Request codes 0 (login), 1 (address after
 * login) and 2 (direct address) are resolved in onActivityResult, where a successful exchange
 * deducts the gift's integral from the session scores and closes the screen.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.a.GiftInfo;
import com.oblavio.ui.model.GiftItem;
import com.oblavio.ui.presentsdetail.ExchangedFrament;
import com.oblavio.ui.presentsdetail.NotExchangeFrament;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.InjectView;

public class PresentsDetail extends BaseActivity {

    @InjectView(R.id.id_presents_display_container)
    ViewPager presentsPager;

    @InjectView(R.id.id_presents_display_indicator)
    private CirclePageIndicator indicator;

    @InjectView(R.id.id_presents_display_top_contanner)
    private LinearLayout topContainer;

    @InjectView(R.id.id_actionbar)
    private ActionBar actionBar;

    PresentsDetail activity;
    private GiftInfo giftInfo;
    GiftItem giftItem;
    ArrayList<HashMap<String, String>> detailItems;
    private GiftLoaderCallbacks loaderCallbacks;
    private GiftPagerAdapter pagerAdapter;
    /**
     * When the intent's jumpMarked extra is 1, its message is kept and forwarded to
     * ShippingAddress under the key "getScores".
     */
    private int jumpFlag = 0;
    private String message = "";
    boolean resultOk = false;

    // 标记从哪里点击进入
    static int typeFlag = 0;

    /**
     * typeFlag is static, so each onCreate overwrites the value that every instance of this class
     * sees.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_present_detail);
        Intent intent = getIntent();
        typeFlag = intent.getIntExtra("typeFlag", 0);
        if (typeFlag != 3) {
            giftInfo = (GiftInfo) intent.getSerializableExtra("GiftInfo");
            jumpFlag = intent.getIntExtra("jumpMarked", 0);
            if (jumpFlag == 1) {
                message = intent.getStringExtra("message");
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            NotExchangeFrament exchanging = NotExchangeFrament.newInstance(0, giftInfo);
            exchanging.setPresentDetail(giftInfo);
            transaction.add(R.id.id_ExchangingPresents_FrameLayout, exchanging);
            transaction.commit();
        } else {
            giftItem = (GiftItem) intent.getSerializableExtra("MyGiftInfo");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ExchangedFrament exchanged = ExchangedFrament.newInstance(1);
            exchanged.setPresentInfo(giftItem);
            transaction.add(R.id.id_ExchangingPresents_FrameLayout, exchanged);
            transaction.commit();
        }
        // The loader callbacks are created before initViews, which may start loader 1 with them
        // for a flag-3 gift whose status is 0.
        loaderCallbacks = new GiftLoaderCallbacks(this, activity);
        // true外卖 false 非外卖
        loaderCallbacks.setTakeOut(false);
        initViews();
    }

    protected void initViews() {
        actionBar = (ActionBar) findViewById(R.id.id_actionbar);
        actionBar.setHomeAction(new HomeActionListener(this));
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setProgressBarVisibility(View.INVISIBLE);
        // Flags other than 0 and 3 set neither title nor images here, so the image strip stays
        // hidden for them.
        if (typeFlag == 0) {
            actionBar.setTitle(giftInfo.getName(), true);
            detailItems = giftInfo.getImages();
        } else if (typeFlag == 3) {
            actionBar.setTitle(giftItem.getName(), true);
            detailItems = giftItem.getImages();
            if (giftItem.getStatus() == 0) {
                getSupportLoaderManager().initLoader(1, null, loaderCallbacks);
            }
        }
        // The pager and indicator are set up only when there is at least one image map; otherwise
        // the whole top container is hidden.
        if (detailItems != null && detailItems.size() > 0) {
            topContainer.setVisibility(View.VISIBLE);
            pagerAdapter = new GiftPagerAdapter(this, activity);
            presentsPager.setAdapter(pagerAdapter);
            indicator.setViewPager(presentsPager);
            indicator.setCurrentItem(0);
            indicator.setVisibility(View.VISIBLE);
        } else {
            topContainer.setVisibility(View.GONE);
        }
    }

    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.id_NotExchangeFrament_btn_exchanging_now:// 立即兑换
                if (UserSession.isLoggedIn()) {
                    // The integral string is parsed on every tap; with 80 scores and an integral
                    // of "100", the user only sees the not-enough toast. A logged-out user is sent
                    // to login with request code 0 instead.
                    if (UserSession.getScores() < Integer.parseInt(giftInfo.getIntegral())) {
                        ToastUtils.showToast(R.string.str_ShippingAddress_Not_enough_integral, 0);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, ShippingAddress.class);
                        // 判断是否需要电话号码和地址
                        intent.putExtra("isVisiable", giftInfo.getVisible());
                        intent.putExtra("giftId", giftInfo.getId());
                        if (jumpFlag == 1) {
                            intent.putExtra("getScores", message);
                        }
                        intent.putExtra("giftId", giftInfo.getId());
                        startActivityForResult(intent, 2);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.str_public_must_login), 0);
                    Intent intent = new Intent();
                    // 进入 登陆界面
                    intent.setClass(activity, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 ignores resultCode and repeats the score check against the current login
        // state. This time it uses request code 1 for the address screen and does not pass the
        // jumpMarked message.
        if (requestCode == 0) {
            if (UserSession.isLoggedIn()) {
                if (UserSession.getScores() < Integer.parseInt(giftInfo.getIntegral())) {
                    ToastUtils.showToast(R.string.str_ShippingAddress_Not_enough_integral, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ShippingAddress.class);
                    intent.putExtra("giftId", giftInfo.getId());
                    // 判断是否需要电话号码和地址
                    intent.putExtra("isVisiable", giftInfo.getVisible());
                    startActivityForResult(intent, 1);
                }
            }
        } else if (requestCode == 1) {
            // The result depends on resultCode, and the screen closes in both cases.
            Intent intent = new Intent();
            if (resultCode == RESULT_OK) {
                try {
                    // A parse failure is swallowed and leaves the scores untouched; otherwise 250
                    // scores and an integral of "100" leave 150.
                    UserSession.setScores(UserSession.getScores() - Integer.parseInt(giftInfo.getIntegral()));
                } catch (Exception e) {
                }
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
            activity.finish();
        } else if (requestCode == 2) {
            // Unlike request 1, a cancelled direct exchange keeps this screen open.
            if (resultCode == RESULT_OK) {// 兑换成功
                try {
                    UserSession.setScores(UserSession.getScores() - Integer.parseInt(giftInfo.getIntegral()));
                } catch (Exception e) {
                }
                this.setResult(RESULT_OK);
                activity.finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key event, repeats included, closes the screen, reporting RESULT_OK only when
        // resultOk is set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (resultOk)
                setResult(RESULT_OK, intent);
            else
                setResult(RESULT_CANCELED, intent);
            activity.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
