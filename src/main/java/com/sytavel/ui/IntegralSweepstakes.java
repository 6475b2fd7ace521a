/*
 * Runs a prize wheel for one shop. It requests the wheel's prize data, lets the user start and
 * stop the spin, then asks for the prize at the segment where the wheel stopped. Both requests go
 * to the same endpoint and differ by the "type" field; each carries a callback object holding this
 * activity. handleResult turns the response stored in prizeInfos into dialogs: a login flow on key
 * 401, the award name on key 200, and a network error when nothing is stored. The result code
 * tells the caller whether hasWon is set.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.PrizeInfos;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.LoadingDialog;
import com.sytavel.widget.WheelMenu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 积分-转盘
 */
public class IntegralSweepstakes extends BaseActivity implements
		View.OnClickListener {
	
	LoadingDialog loadingDialog;
	PrizeInfos prizeInfos;

	WheelMenu wheelMenu;
	View progressView;
	Button spinButton;
	TextView remainingView;

	/**
	 * The spin button refuses to start once this reaches 0.
	 */
	int remainingCount = 3;
	/**
	 * True between the start press and the stop press; it decides what the next press does.
	 */
	boolean isSpinning;
	boolean hasWon = false;
	String prizeKey;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_sweepstakes);
		shopId = getIntent().getStringExtra("shopId");
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		progressView = findViewById(R.id.loading_view);
		TextView titleView = (TextView) findViewById(R.id.titile_tv);
		titleView.setText(LanguageManager.getText("lotteryDraw"));
		wheelMenu = (WheelMenu) findViewById(R.id.v_wheel);
		spinButton = (Button) findViewById(R.id.bt_spin);
		remainingView = (TextView) findViewById(R.id.tv_remaining_times);
		spinButton.setText(localize("dinnerRoomViewControlerRotaryStart"));
		wheelMenu.setWheelImage(R.drawable.background_pic);
		// The counter reads 0 until a successful award response rewrites it.
		remainingView.setText(localizeAll("remainingLotteryNumber",
				"\uff1a", "0"));

		requestPrizeInfos();
	}

	/**
	 * Sends a "refresh" request for shopId; a JSON build failure is only printed. The request
	 * carries no tag, so onDestroy's cancel does not reach it.
	 */
	public void requestPrizeInfos() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", "refresh");
			jo.put("shopId", shopId);
			GsonRequest<PrizeInfos> gr = new GsonRequest<PrizeInfos>(
					ApiUrls.prizeUrl, jo, PrizeInfos.class,
					new PrizeInfosCallback(this));
			UIApplication.getInstance().addToRequestQueue(gr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void handleResult() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (prizeInfos != null) {
			// Key 401: with a message, a dialog whose listener handles the redirect; without one,
			// log out and open login directly with request code 57.
			if (prizeInfos.getKey() == 401) {
				if (!TextUtils.isEmpty(prizeInfos.getAlertMsg())) {
					CheckAlterDialog alterDialog = CheckAlterDialog
							.createAlterDialog(self, 145, prizeInfos.alertMsg, false);
					alterDialog.setClickListener(new LoginRedirectClickListener(this));
					alterDialog.show(getSupportFragmentManager(),
							"NOT_NEGATIVE_ALTER_DIALOG");
				} else {
					UserPrefs.logout();
					Intent intent = new Intent();
					intent.putExtra("FromWhereType", FromWhereType.FROM_SETTING);
					intent.setClass(self, LoginActivity.class);
					startActivityForResult(intent, 57);
				}
			} else {
				// Other keys show the server's message first; key 200 then shows the award name in
				// a second dialog.
				if (!TextUtils.isEmpty(prizeInfos.getAlertMsg())) {
					CheckAlterDialog alterDialog = CheckAlterDialog
							.createAlterDialog(self, 145, prizeInfos.alertMsg);
					alterDialog.show(getSupportFragmentManager(),
							"NOT_NEGATIVE_ALTER_DIALOG");
				}

				if (prizeInfos.getKey() == 200) {
					// Label text followed by remainingCount.
					remainingView
							.setText(localizeAll("remainingLotteryNumber",
									"\uff1a")
									+ String.valueOf(remainingCount));
					CheckAlterDialog alterDialog = CheckAlterDialog
							.createAlterDialog(self, 145,
									prizeInfos.data.award.awardName, false);
					alterDialog.setClickListener(new LuckdrawClickListener(this));
					alterDialog.show(getSupportFragmentManager(),
							"NOT_NEGATIVE_ALTER_DIALOG");
				}
			}
		} else {
			// No stored response is treated as a network failure.
			CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(
					self, 145,
					localize("netWorkError"));
			alterDialog.setClickListener(new SweepstakesFinishListener(this));
			alterDialog.show(getSupportFragmentManager(),
					"NOT_NEGATIVE_ALTER_DIALOG");
		}
	}

	/**
	 * Tagged "IntegralSweepstakes" so onDestroy can cancel it if it is still pending.
	 */
	public void awardPrize(String sortId , String key) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", "award");
			jo.put("sortId" , sortId);
			jo.put("prizeKey" , key);
			jo.put("shopId" , shopId);
			GsonRequest<PrizeInfos> gr = new GsonRequest<PrizeInfos>(
					ApiUrls.prizeUrl, jo, PrizeInfos.class,
					new PrizeRefreshCallback(this));
			UIApplication.getInstance().addToRequestQueue(gr, "IntegralSweepstakes");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showWheel(PrizeInfos.PrizeInfo  data) {
		// The wheel needs data, a probability list and a picture; the segment count equals the
		// list size, so 8 entries give 8 segments.
		if (data != null && data.probability != null && !TextUtils.isEmpty(data.prizePic)) {
			ImageLoader.getInstance().displayImage(data.prizePic, wheelMenu, new ImageLoadListener(this));
			wheelMenu.setTitleModels(data.probability);
			wheelMenu.setDivCount(data.probability.size());
			wheelMenu.setWheelChangeListener(new TitleCallback(this));
		} else {
			CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(
					self, 145,
					localize("netWorkError"));
			alterDialog.setClickListener(new ExitClickListener(this));
			alterDialog.show(getSupportFragmentManager(),
					"NOT_NEGATIVE_ALTER_DIALOG");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImageButton:
			// hasWon picks RESULT_OK or RESULT_CANCELED, the same as a back press.
			setResult(hasWon ? RESULT_OK : RESULT_CANCELED);
			finish();
			break;

		case R.id.bt_spin:
			if (remainingCount <= 0) {
				CheckAlterDialog.showAlterDialog(self,
						getSupportFragmentManager(), "您已经用完抽奖次数了");
			} else {
				if (!isSpinning) {
					isSpinning = true;
					wheelMenu.setStartRotateWheel();
					spinButton
							.setText(localize("dinnerRoomViewControlerRotaryStop"));
				} else {
					spinButton
							.setText(localize("dinnerRoomViewControlerRotaryStart"));
					// Drops the previous response before the award request goes out.
					this.prizeInfos = null;
					wheelMenu.setStopRotateWheel();
					// Disabled so further presses cannot send another award request.
					spinButton.setEnabled(false);
					awardPrize(wheelMenu.getCurrentSelected().sortId, prizeKey);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(hasWon ? RESULT_OK : RESULT_CANCELED);
		super.onBackPressed();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UIApplication.getInstance().cancelRequests("IntegralSweepstakes");
		// Frees the wheel's bitmaps after pending award requests are cancelled.
		wheelMenu.recycleBitmaps();
	}

}
