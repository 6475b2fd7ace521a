/*
 * Shows and edits the user's profile: grade, points, user name, nickname, email, QQ, birthday,
 * sex, address and bound phone. UserLoaderCallbacks runs loader id 1 on create, and the loader is
 * restarted to save edits (updateType TYPE_CONDITION01) or to reload after a password change
 * (TYPE_DEFAULT). fillUserInfo copies userInfoHolder into the views and into the id, sex and
 * birthday fields. setEditable switches between a read-only view, where empty fields show "-", and
 * an edit form where those dashes are cleared. The radio group sets sexIndex, and the birthday and
 * address dialogs get listeners that receive this activity.
 */
package com.oblavio.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.account.ChooseAddress;
import com.oblavio.ui.model.UserInfo;
import com.oblavio.ui.model.UserInfoHolder;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.util.ValidateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import roboguice.inject.InjectView;

public class AccounttActivity extends BaseActivity implements OnCheckedChangeListener {
	@InjectView(R.id.id_userCenter_tv_grade)
	private TextView gradeView;
	@InjectView(R.id.id_userCenter_tv_integral)
	private TextView integralView;
	@InjectView(R.id.id_userCenter_tv_userName)
	EditText userNameField;
	@InjectView(R.id.id_userCenter_tv_email)
	EditText emailField;
	@InjectView(R.id.id_userCenter_tv_vipNum)
	private TextView vipNumView;
	@InjectView(R.id.id_userCenter_tv_bindingPhone)
	private Button bindingPhoneButton;
	@InjectView(R.id.id_userCenter_tv_brithday)
	Button birthdayButton;
	@InjectView(R.id.id_userCenter_tv_address)
	private Button addressButton;
	@InjectView(R.id.id_userCenter_tv_sex)
	TextView sexView;
	@InjectView(R.id.id_userCenter_tv_qq)
	EditText qqField;
	@InjectView(R.id.id_userCenter_tv_Nickname)
	EditText nicknameField;
	@InjectView(R.id.id_userCenter_btn_alter)
	private Button alterButton;
	@InjectView(R.id.id_userCenter_rBtn_male)
	private RadioButton maleRadio;
	@InjectView(R.id.id_userCenter_rBtn_female)
	private RadioButton femaleRadio;
	@InjectView(R.id.id_userCenter_rBtn_secrecy)
	private RadioButton secrecyRadio;
	@InjectView(R.id.radioGroup1)
	private RadioGroup sexRadioGroup;
	@InjectView(R.id.id_userCenter_layoyt_alter)
	private View alterLayout;
	@InjectView(R.id.id_userCenter_layoyt_logout)
	private View logoutLayout;
	//进度条
	@InjectView(R.id.login_status)
	private View loginStatusView;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	/**
	 * Same object as this; used wherever a Context is passed.
	 */
	AccounttActivity self;
	/** 用户中心返回的数据封装的对象 */
	UserInfoHolder userInfoHolder;
	/** 生日格式 */
	private String dateFormatPattern = "";
	/** 生日（yyyy-MM-dd） */
	String birthdayValue = "";
	/** 服务器提供的生日格式 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/** 用户生日对应的 Calendar */
	Calendar birthdayCalendar = Calendar.getInstance();
	/** 用户可选最小生日（1899年1月1日） */
	Calendar minBirthdayCalendar = Calendar.getInstance();
	/** 性别id 0保密 1男 2女 */
	int sexIndex = 0;

	/**
	 * Label for the current sex, set by setSex and shown in sexView in read-only mode.
	 */
	String sexText = "";
	/** 省份id */
	public int provinceId = 34;
	/** 城市id */
	int cityId = 396;
	/** 区域id */
	int regionId = 3384;
	/**
	 * One instance serves both the first load and later saves; setShowProgress is set before each
	 * restart to choose whether progress is shown.
	 */
	UserLoaderCallbacks userLoaderCallbacks;
	/** 用户信息编辑状态 */
	RequestType updateType = RequestType.TYPE_DEFAULT;
	/** 进入动画，只触发一次 */
	boolean firstResume = true;
	/**
	 * Built in initViews from a localized pattern string, so updateBirthdayText cannot run before
	 * initViews.
	 */
	SimpleDateFormat birthdayFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		self = this;
		initViews();
	}

	/** 初始化界面参数 */
	private void initViews() {
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.a(new LogoutAction(this, getString(R.string.str_register_logout)));
		// The first load runs without the progress view; saves and reloads turn it on.
		userLoaderCallbacks = new UserLoaderCallbacks(this, self);
		userLoaderCallbacks.setShowProgress(false);
		getSupportLoaderManager().initLoader(1, null, userLoaderCallbacks);
		dateFormatPattern = getString(R.string.str_lable_userCenter23);
		birthdayFormat = new SimpleDateFormat(dateFormatPattern);
		sexRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onResume() {
		// Plays the entry animation only on the first resume, not when returning from BindingPhone
		// or ChangePassword.
		if (firstResume) {
			// 滑动效果
			overridePendingTransition(R.anim.more_translate_show, 0);
			firstResume = false;
		}
		super.onResume();
	}

	// 根据不同的功能跳转
	public void OnClickLisener(View v) {
		switch (v.getId()) {
		case R.id.id_userCenter_tv_bindingPhone:
			Intent intent = new Intent();
			intent.setClass(self, BindingPhone.class);
			intent.putExtra("WhereFrom", FromType.PERSONAL_CENTER_TYPE);
			// Request code 25 is matched in onActivityResult to show the newly bound phone.
			startActivityForResult(intent, 25);
			break;
		case R.id.id_userCenter_tv_brithday:
			// 日期加载器
			showBirthdayPicker();
			break;
		case R.id.id_userCenter_tv_address:
			// 设置地址信息
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("address");
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().remove(fragment);
			}
			final ChooseAddress address = new ChooseAddress();
			address.setOnAddressSelectedListener(new ChooseAddressListener(this));
			Bundle args = new Bundle();
			// A zero id, which fillUserInfo can copy from the profile, falls back to the same
			// defaults the fields start with (34, 396, 3384).
			args.putInt("provinceId", provinceId == 0 ? 34 : provinceId);
			args.putInt("cityId", cityId == 0 ? 396 : cityId);
			args.putInt("regionId", regionId == 0 ? 3384 : regionId);
			address.setArguments(args);
			address.show(getSupportFragmentManager(), "address");
			break;
		case R.id.id_userCenter_btn_edit_cancel:
			// Cancel discards edits by refilling every view from the last loaded userInfoHolder.
			fillUserInfo();
			setEditable(false);
			break;
		case R.id.id_userCenter_btn_edit_ok:
			// When the check is enabled, a save is ignored while any loader is still running, so
			// repeated taps do not start overlapping requests; otherwise both branches are the
			// same.
			if (ToastUtils.isLoaderCheckEnabled()) {
				if (!getSupportLoaderManager().hasRunningLoaders()) {
					if (validateInput()) {
						updateType = RequestType.TYPE_CONDITION01;
						userLoaderCallbacks.setShowProgress(true);
						getSupportLoaderManager().restartLoader(1, null, userLoaderCallbacks);
					}
				}
			} else {
				if (validateInput()) {
					updateType = RequestType.TYPE_CONDITION01;
					userLoaderCallbacks.setShowProgress(true);
					getSupportLoaderManager().restartLoader(1, null, userLoaderCallbacks);
				}
			}

			break;
		case R.id.id_userCenter_btn_alter:
			// 可编辑状态
			if (userInfoHolder != null && userInfoHolder.getUserInfo() != null) {
				setEditable(true);
			}
			break;
		case R.id.id_userCenter_btn_logout:
			Intent intentChange = new Intent();
			if (NetworkUtils.isNetworkConnected(self)) {
				// Request code 20 makes onActivityResult reload the profile after a successful
				// password change.
				intentChange.setClass(self, ChangePassword.class);
				startActivityForResult(intentChange, 20);
			} else {
				ToastUtils.showToast(R.string.str_public_not_networking, Toast.LENGTH_LONG);
			}

			break;
		default:
			break;
		}
	}

	private boolean validateInput() {
		// The user-name rule is applied only when a name is typed and the loaded profile has none.
		// In every other case only the email is checked, and an empty email passes. For example,
		// with a stored name and any email text, only the email format decides the result.
		String user = userNameField.getText().toString().trim();
		// 登录名
		if (!TextUtils.isEmpty(user) && userInfoHolder != null && userInfoHolder.getUserInfo() != null
				&& TextUtils.isEmpty(userInfoHolder.getUserInfo().getUserName())) {
			if (!ValidateUtils.isValidUserName(user)) {
				userNameField.setError(getString(R.string.str_lable_register06));
				return false;
			}
		} else {
			String email = emailField.getText().toString().trim();
			if (!TextUtils.isEmpty(email)) {
				if (TextUtils.isEmpty(email) || !ToastUtils.isValidEmail(emailField.getText().toString().trim())) {
					emailField.setError(getString(R.string.str_register_email_not_right));
					return false;
				}
			}
		}
		return true;
	}

	/** 设置是否可编辑状态 */
	private void setEditable(boolean check) {
		if (check) {
			// 可编辑
			maleRadio.setEnabled(true);
			femaleRadio.setEnabled(true);
			secrecyRadio.setEnabled(true);
			bindingPhoneButton.setEnabled(true);
			birthdayButton.setEnabled(true);
			addressButton.setEnabled(true);
			// "-" is the read-only placeholder for an empty value; edit mode clears it so the
			// placeholder is never saved as real input.
			if (qqField.getText().toString().equals("-")) {
				qqField.setText("");
			}
			qqField.setEnabled(true);
			qqField.setFocusable(true);
			qqField.setFocusableInTouchMode(true);
			qqField.requestFocus();
			nicknameField.setEnabled(true);
			nicknameField.setFocusable(true);
			nicknameField.setFocusableInTouchMode(true);
			nicknameField.requestFocus();
			if (emailField.getText().toString().equals("-")) {
				emailField.setText("");
			}
			if (nicknameField.getText().toString().equals("-")) {
				nicknameField.setText("");
			}
			if (birthdayButton.getText().toString().equals("-")) {
				birthdayButton.setText("");
			}
			if (addressButton.getText().toString().equals("-")) {
				addressButton.setText("");
			}
			// The user name becomes editable only when the profile has none yet; otherwise the
			// field stays read-only.
			if (TextUtils.isEmpty(userInfoHolder.getUserInfo().getUserName())) {
				userNameField.setText("");
				userNameField.setEnabled(true);
				userNameField.setFocusable(true);
				userNameField.setFocusableInTouchMode(true);
				userNameField.requestFocus();
				userNameField.setBackgroundResource(R.drawable.input_image_view);
			}
			emailField.setEnabled(true);
			emailField.setFocusable(true);
			emailField.setFocusableInTouchMode(true);
			sexView.setVisibility(View.GONE);
			sexRadioGroup.setVisibility(View.VISIBLE);
			alterButton.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
			alterLayout.setVisibility(View.VISIBLE);
			// 需要设置指定位置的方法，效果就是在右侧有个箭头图标
			Drawable img = getResources().getDrawable(R.drawable.arrows_imageview);
			// 指定高宽
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			// 设置右侧图标
			bindingPhoneButton.setCompoundDrawables(null, null, img, null);
			bindingPhoneButton.setGravity(Gravity.CENTER_VERTICAL);
			// Input backgrounds mark the editable fields; the read-only branch removes them again.
			birthdayButton.setBackgroundResource(R.drawable.input_image_view);
			addressButton.setBackgroundResource(R.drawable.input_image_view);
			qqField.setBackgroundResource(R.drawable.input_image_view);
			nicknameField.setBackgroundResource(R.drawable.input_image_view);
			emailField.setBackgroundResource(R.drawable.input_image_view);
			actionBar.c();
		} else {
			// 不可编辑
			sexView.setVisibility(View.VISIBLE);
			sexRadioGroup.setVisibility(View.GONE);
			maleRadio.setEnabled(false);
			qqField.setEnabled(false);
			qqField.setFocusable(false);
			nicknameField.setEnabled(false);
			nicknameField.setFocusable(false);
			emailField.setEnabled(false);
			emailField.setFocusable(false);
			userNameField.setEnabled(false);
			userNameField.setFocusable(false);
			// Read-only mode shows "-" for empty fields, the reverse of the clearing done in edit
			// mode.
			if (qqField.getText().toString().equals("")) {
				qqField.setText("-");
			}
			if (nicknameField.getText().toString().equals("")) {
				nicknameField.setText("-");
			}
			if (emailField.getText().toString().equals("")) {
				emailField.setText("-");
			}
			if (userNameField.getText().toString().equals("")) {
				userNameField.setText("-");
			}
			femaleRadio.setEnabled(false);
			secrecyRadio.setEnabled(false);
			bindingPhoneButton.setEnabled(false);
			birthdayButton.setEnabled(false);
			addressButton.setEnabled(false);
			alterButton.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.VISIBLE);
			alterLayout.setVisibility(View.GONE);
			birthdayButton.setBackgroundDrawable(null);
			qqField.setBackgroundDrawable(null);
			nicknameField.setBackgroundDrawable(null);
			addressButton.setBackgroundDrawable(null);
			emailField.setBackgroundDrawable(null);
			userNameField.setBackgroundDrawable(null);
			bindingPhoneButton.setCompoundDrawables(null, null, null, null);
			// Puts the logout entry back on the action bar for read-only mode.
			actionBar.a(new LogoutAction(this, getString(R.string.str_register_logout)));
		}
	}

	/** 退出登录操作 */
	final void showLogoutDialog() {
		View dialogView = LayoutInflater.from(self).inflate(R.layout.dlg_alert, null);
		// Button1 confirms and button2 cancels logout; both listeners get the dialog so it can be
		// dismissed.
		final Dialog dialog = new Dialog(self, R.style.dialog02);
		// 设置提示框的标题
		((TextView) dialogView.findViewById(R.id.title)).setText(R.string.str_public_prompt);
		// 设置提示框的消息
		((TextView) dialogView.findViewById(R.id.message)).setText(R.string.str_public_logo_out);
		((Button) dialogView.findViewById(R.id.button1)).setOnClickListener(new ConfirmLogoutListener(this, dialog));

		((Button) dialogView.findViewById(R.id.button2)).setOnClickListener(new CancelLogoutListener(this, dialog));
		dialog.setContentView(dialogView);
		dialog.show();
	}

	/** 填充用户信息 */
	final void fillUserInfo() {
		// Requires a loaded userInfoHolder with user info; the cancel button and the loader path
		// both depend on that.
		UserInfo user = userInfoHolder.getUserInfo();
		gradeView.setText(user.getGrade());
		provinceId = userInfoHolder.getUserInfo().getProvinceId();
		cityId = userInfoHolder.getUserInfo().getCityId();
		regionId = userInfoHolder.getUserInfo().getRegionId();
		integralView.setText(String.valueOf(user.getIntegral()));
		userNameField.setText(TextUtils.isEmpty(user.getUserName()) ? "-" : user.getUserName());
		vipNumView.setText(String.valueOf(user.getVipNumber()));
		birthdayButton.setText(user.getBirthday());
		nicknameField.setText(TextUtils.isEmpty(user.getNickname()) ? "-" : user.getNickname());
		qqField.setText(TextUtils.isEmpty(user.getQq()) ? "-" : user.getQq());
		addressButton.setText(TextUtils.isEmpty(user.getProvinceName()) ? "-"
				: (user.getProvinceName() + user.getCityName() + user.getRegionName()));
		emailField.setText(TextUtils.isEmpty(user.getEmail()) ? "-" : user.getEmail());
		loginStatusView.setVisibility(View.GONE);
		// 自定义字段，显示手机号码
		if (UserSession.isPhoneBound()) {
			// 已经绑定
			bindingPhoneButton.setText(UserSession.getBoundPhone());
			// A bound phone replaces the button text and is aligned left, matching what
			// onActivityResult does after binding.
			bindingPhoneButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		// 生日 服务器返回的格式yyyy-MM-dd
		String tempBirthday = userInfoHolder.getUserInfo().getBirthday();
		// 检查生日设置值是否为空
		if (!"0000-00-00".equals(tempBirthday)) {
			// "0000-00-00" is the unset-birthday value from the server. A parse failure is only
			// logged and leaves birthdayCalendar at its previous time (at first, the current
			// date), which is then still formatted.
			try {
				birthdayCalendar.setTime(dateFormat.parse(tempBirthday));
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			updateBirthdayText();
		} else {
			// 日历设置默认值
			birthdayCalendar.set(1985, 0, 1);
			// Month 0 is January, so the picker opens at 1 January 1985, and birthdayValue keeps
			// the unset value rather than that default.
			birthdayButton.setText("-");
			birthdayValue = "0000-00-00";
		}
		// 设置最小可选生日
		minBirthdayCalendar.set(1899, 0, 1);
		// 设置性别
		setSex(userInfoHolder.getUserInfo().getSex());
		// Uses sexText as set by setSex just above.
		sexView.setText(sexText);
	}

	/** 设置用户性别参数 */
	private void setSex(int sex) {
		// Values other than 0, 1 and 2 store sexIndex but leave the label and the checked radio
		// button unchanged.
		sexIndex = sex;
		switch (sex) {
		case 0:
			sexText = getString(R.string.str_lable_userCenter12);
			secrecyRadio.setChecked(true);
			break;
		case 1:
			sexText = getString(R.string.str_lable_userCenter09);
			maleRadio.setChecked(true);
			break;
		case 2:
			sexText = getString(R.string.str_lable_userCenter11);
			femaleRadio.setChecked(true);
			break;
		default:
			break;
		}
	}

	/** 显示地址 */
	final void setAddressText(int provinceId, int cityId, int regionId) {
		// Names are looked up by id in string arrays whose resource names are built from the ids.
		// For example, province 34 and city 396 read "myareas_34_name" and "myareas_34_396_name".
		// Each part is appended only when its array is long enough for the index.
		String address = null;
		String[] provinceNames = ToastUtils.getStringArray("myareas_province_name");
		String[] cityNames = ToastUtils.getStringArray("myareas_" + provinceId + "_name");
		String[] regionNames = ToastUtils.getStringArray("myareas_" + provinceId + "_" + cityId + "_name");

		if ((provinceNames != null) && (provinceNames.length > provinceId)) {
			address = provinceNames[provinceId];
		}

		if ((cityNames != null) && (cityNames.length > cityId)) {
			address = address + cityNames[cityId];
		}

		if ((regionNames != null) && (regionNames.length > regionId)) {
			address = address + regionNames[regionId];
		}
		addressButton.setText(address);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes the activity, with the exit
		// animation paired with the entry one in onResume.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(0, R.anim.more_translate_fadin);
		}
		return false;
	}

	/** show生日对话框 */
	protected void showBirthdayPicker() {
		BirthdayDateSetListener bsl = new BirthdayDateSetListener(this);

		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens at the
		// stored birthday.
		new DatePickerDialog(self, bsl, birthdayCalendar.get(1), birthdayCalendar.get(2),
				birthdayCalendar.get(5)).show();
	}

	/** 更新生日文字 */
	final void updateBirthdayText() {
		// The button shows the localized pattern, while birthdayValue keeps the yyyy-MM-dd form,
		// for example "1985-01-01".
		birthdayButton.setText(birthdayFormat.format(birthdayCalendar.getTime()));
		birthdayValue = dateFormat.format(birthdayCalendar.getTime());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's checked id rather than the checkedId argument; sexIndex uses the same
		// 0 secret, 1 male, 2 female coding as setSex.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.id_userCenter_rBtn_male:
			sexIndex = 1;
			break;
		case R.id.id_userCenter_rBtn_female:
			sexIndex = 2;
			break;
		case R.id.id_userCenter_rBtn_secrecy:
			sexIndex = 0;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 20 (password change) reloads the profile with progress shown. Request 25 (phone
		// binding) updates the phone button only if the session now reports a bound phone.
		if (resultCode == RESULT_OK && requestCode == 20) {
			// 修改密码
			updateType = RequestType.TYPE_DEFAULT;
			userLoaderCallbacks.setShowProgress(true);
			getSupportLoaderManager().restartLoader(1, null, userLoaderCallbacks);
		} else if (resultCode == RESULT_OK && requestCode == 25 && UserSession.isPhoneBound()) {
			// 绑定手机
			bindingPhoneButton.setText(UserSession.getBoundPhone());
			bindingPhoneButton.setTextColor(getResources().getColor(R.color.color_gray_divide_line));
			bindingPhoneButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
	}

}
