/*
 * Runs the registration screen, where a user enters a phone number, a password typed twice and an
 * SMS code. The area-code dialog switches useMainlandFormat, and updateRegionViews then resets the
 * number's prefix, length cap and hint. Both buttons check the form the same way, with errors
 * shown on the fields, and then restart loader 1 with the shared loaderCallbacks. The code button
 * sets requestType to TYPE_CONDITION01, and the register button first checks the network and sets
 * TYPE_DEFAULT. An SMS content observer and a 120-second countdown timer are made in init and
 * released in onDestroy.
 */
package com.oblavio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;

import roboguice.inject.InjectView;

public class Register extends BaseActivity {

  /**
   * Set to this activity in onCreate; passed to the loader callbacks and to the network check.
   */
  Register self = null;

  @InjectView(R.id.id_edittext_register_username)
  private EditText usernameInput;

  @InjectView(R.id.id_actionbar)
  private ActionBar actionBar;

  @InjectView(R.id.id_edittext_register_password)
  private EditText passwordInput;
  
  @InjectView(R.id.id_edittext_register_checking_password)
  private EditText confirmPasswordInput;

  String username;

  String password;

  private String confirmPassword;
  
  @InjectView(R.id.id_edittext_register_msgCode)
  EditText msgCodeInput;

  String msgCode;

  private RegisterLoaderCallbacks loaderCallbacks;

  SmsCountDownTimer countDownTimer;

  @InjectView(R.id.id_buttom_acceptCode)
  Button acceptCodeButton;

  private SmsContentObserver smsObserver;
  
  @InjectView(R.id.id_register_btn_area_code)
  private Button areaCodeButton;
  
  @InjectView(R.id.id_binding_phone_tv_area_code)
  private TextView areaCodeText;
  
  /**
   * Parallel arrays from resources: index 0 is used for the mainland format and index 1 otherwise,
   * so each needs at least two entries.
   */
  String[] areaCodes;
  private String[] areaCodeNames;
  
  @InjectView(R.id.id_tv_default01)
  TextView defaultTextView01;
  
  @InjectView(R.id.id_tv_default02)
  TextView defaultTextView02;
  
  @InjectView(R.id.id_tv_default03)
  TextView defaultTextView03;
  
  @InjectView(R.id.id_tv_default04)
  TextView defaultTextView04;
  
  @InjectView(R.id.id_tv_default05)
  TextView defaultTextView05;
  
  /**
   * Set just before each loader restart, so the two requests sharing loader id 1 can be told
   * apart.
   */
  RequestType requestType = RequestType.TYPE_DEFAULT;

  //true:正在使用大陆地区格式
  boolean useMainlandFormat = true;

  Handler handler = new RegisterHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    self = this;
    // Loaded before init because updateRegionViews, its first step, indexes both arrays.
    this.areaCodes = getResources().getStringArray(R.array.str_array_area_code);
    areaCodeNames = getResources().getStringArray(R.array.str_array_area_code_name);
    useMainlandFormat = true;
    init();
  }

  public void init() {
    // Runs first so the length filter, hint and prefix match the default mainland format before
    // any input.
    updateRegionViews();
    actionBar.setHomeAction(new HomeActionListener(this));
    actionBar.setVisibility(View.VISIBLE);
    actionBar.setProgressBarVisibility(View.INVISIBLE);

    loaderCallbacks = new RegisterLoaderCallbacks(this, self);
    loaderCallbacks.setActive(true);
    defaultTextView03.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    smsObserver = new SmsContentObserver(this, new Handler());
    // Passing true for descendants means changes under any sub-URI of the SMS provider also notify
    // the observer; onDestroy unregisters it.
    getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);


    // The total is 120 * 1000 = 120000 ms with a tick every 1000 ms; the timer is only built here,
    // not started.
    this.countDownTimer = new SmsCountDownTimer(this, 120*1000, 1*1000);
  }

  @Override
  public void onResume() {

    overridePendingTransition(R.anim.more_translate_show, 0);
    super.onResume();

  }

  public void OnClickListener(View v) {

    switch (v.getId()) {

      case R.id.id_register_btn_area_code:
        showAreaCodeDialog();
        break;

      case R.id.id_buttom_acceptCode: {

        // Every check sets its own field's error, but each later failure overwrites focusView, so
        // the username field, checked last, gets focus whenever it fails.
        View focusView = null;
        boolean cancel = true;

        //先设置error为null，让更新后的错误消息显示出来
        usernameInput.setError(null);
        passwordInput.setError(null);
        confirmPasswordInput.setError(null);

        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        //检查密码输入
        if(TextUtils.isEmpty(confirmPassword)) {
          confirmPasswordInput.setError(getString(R.string.str_lable_register09));
          focusView = confirmPasswordInput;
          cancel = true;
        }
        else if(confirmPassword.length() < 6) {
          confirmPasswordInput.setError(getString(R.string.str_lable_register08));
          focusView = confirmPasswordInput;
          cancel = true;
        } else {
          cancel = false;
          focusView = null;
        }
        //验证密码输入
        if(TextUtils.isEmpty(password)) {
          passwordInput.setError(getString(R.string.str_lable_register07));
          focusView = passwordInput;
          cancel = true;
        }
        else if(password.length() < 6) {
          passwordInput.setError(getString(R.string.str_lable_register08));
          focusView = passwordInput;
          cancel = true;
        }
        //检测密码一致性
        if(!TextUtils.isEmpty(confirmPassword) &&
            !TextUtils.isEmpty(password) &&
            !password.equals(confirmPassword)) {
          confirmPasswordInput.setError(getString(R.string.str_lable_register10));
          focusView = confirmPasswordInput;
          cancel = true;
        }
        //检查帐号输入
        if(TextUtils.isEmpty(username)) {
          usernameInput.setError(getString(R.string.str_lable_register21));
          focusView = usernameInput;
          cancel = true;
        }
        else if(useMainlandFormat? username.length() == 11 : username.length() == 8) {
          //验证手机号是否全部由数字组成
          if(!TextUtils.isDigitsOnly(username)) {
            usernameInput.setError(getString(R.string.str_lable_bindingPhone31));
            focusView = usernameInput;
            cancel = true;
          }
        }
        else {
          usernameInput.setError(getString(useMainlandFormat?
              R.string.str_lable_bindingPhone25 : R.string.str_lable_bindingPhone30));
          focusView = usernameInput;
          cancel = true;
        }
        if(cancel) {
          focusView.requestFocus();
        } else {
          requestType = RequestType.TYPE_CONDITION01;
          // restartLoader drops any running loader with id 1 and starts a new one, so a repeated
          // tap replaces the earlier request.
          getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
        }
      }
      break;

      case R.id.id_buttom_register:
        // Only the register path checks the network before sending.
        if(NetworkUtils.isNetworkAvailable(self)) {
          //发送注册请求
          requestType = RequestType.TYPE_DEFAULT;
          submit(1);
        } else {
          ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * 显示区域号码列表
   */
  private void showAreaCodeDialog() {
    AreaCodeDialogListener listener = new AreaCodeDialogListener(this);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.str_lable_register20);
    // Preselects item 0 for the mainland format and item 1 otherwise, matching the array indexes
    // used in updateRegionViews.
    builder.setSingleChoiceItems(this.areaCodeNames,
        useMainlandFormat?0:1, listener);
    AlertDialog dlg = builder.create();
    dlg.show();
  }

  /**
   * Repeats the checks of the code button and also requires a non-empty SMS code; requestType is
   * left as the caller set it before the loader restarts.
   */
  public void submit(int method) {

    View focusView = null;
    boolean cancel = true;

    //先设置error为null，让更新后的错误消息显示出来
    usernameInput.setError(null);
    passwordInput.setError(null);
    confirmPasswordInput.setError(null);
    msgCodeInput.setError(null);

    username = usernameInput.getText().toString();
    msgCode = msgCodeInput.getText().toString().trim();
    password = passwordInput.getText().toString().trim();
    confirmPassword = confirmPasswordInput.getText().toString().trim();
    //检查验证码输入
    if(TextUtils.isEmpty(msgCode)) {
      msgCodeInput.setError(getString(R.string.str_lable_register18));
      focusView = msgCodeInput;
      cancel = true;
    } else {
      cancel = false;
      focusView = null;
    }
    //检查密码输入
    if(TextUtils.isEmpty(confirmPassword)) {
      confirmPasswordInput.setError(getString(R.string.str_lable_register09));
      focusView = confirmPasswordInput;
      cancel = true;
    }
    else if(confirmPassword.length() < 6) {
      confirmPasswordInput.setError(getString(R.string.str_lable_register08));
      focusView = confirmPasswordInput;
      cancel = true;
    }
    //验证密码输入
    if(TextUtils.isEmpty(password)) {
      passwordInput.setError(getString(R.string.str_lable_register07));
      focusView = passwordInput;
      cancel = true;
    }
    else if(password.length() < 6) {
      passwordInput.setError(getString(R.string.str_lable_register08));
      focusView = passwordInput;
      cancel = true;
    }
    //检测密码一致性
    if(!TextUtils.isEmpty(confirmPassword) &&
        !TextUtils.isEmpty(password) &&
        !password.equals(confirmPassword)) {
      confirmPasswordInput.setError(getString(R.string.str_lable_register10));
      focusView = confirmPasswordInput;
      cancel = true;
    }
    System.out.println("userName.length()-->>"+username.length());

    //检查帐号输入
    if(TextUtils.isEmpty(username)) {
      usernameInput.setError(getString(R.string.str_lable_register21));
      focusView = usernameInput;
      cancel = true;
    }
    else if(useMainlandFormat? username.length() == 11 : username.length() == 8) {
      //验证手机号是否全部由数字组成
      if(!TextUtils.isDigitsOnly(username)) {
        usernameInput.setError(getString(R.string.str_lable_bindingPhone31));
        focusView = usernameInput;
        cancel = true;
      }
    }
    else {
      usernameInput.setError(getString(useMainlandFormat?
          R.string.str_lable_bindingPhone25 : R.string.str_lable_bindingPhone30));
      focusView = usernameInput;
      cancel = true;
    }
    if(cancel) {
      focusView.requestFocus();
    } else {
      getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
    }
  }
  
  public void updateRegionViews() {
    // The prefix is "+" joined to the selected code, taken from index 0 or 1.
    areaCodeText.setText("+".concat(useMainlandFormat ? areaCodes[0] : areaCodes[1]));
    areaCodeButton.setText(useMainlandFormat ? areaCodeNames[0] : areaCodeNames[1]);
    // setFilters replaces any earlier filters; the cap of 11 or 8 characters matches the exact
    // length that validation requires.
    usernameInput.setFilters(new InputFilter[] { 
        new InputFilter.LengthFilter(useMainlandFormat ? 11 : 8) });
    usernameInput.setHint(getString(useMainlandFormat?
        R.string.str_lable_bindingPhone25 : R.string.str_lable_bindingPhone30));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Only the first back event, with repeat count 0, cancels the screen with an empty result
    // intent and plays the exit animation.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      setResult(RESULT_CANCELED, new Intent());
      finish();
      overridePendingTransition(0,R.anim.more_translate_fadin);
      return false;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 23 is treated as a finished registration whatever resultCode is, and result
    // code 1 goes back with islogin set to true.
    if(requestCode==23){
      ToastUtils.show(getString(R.string.str_register_succeed), Toast.LENGTH_SHORT);
      Intent i = new Intent();
      i.putExtra("islogin", true);
      setResult(1, i);
      finish();
      overridePendingTransition(0, R.anim.more_translate_fadin);
    }
  }

  @Override
  public void onDestroy() {

    super.onDestroy();

    // Stops the timer and drops its reference; the SMS observer registered in init is unregistered
    // next.
    if(countDownTimer != null) {
      countDownTimer.stop();
      countDownTimer = null;
    }
    getContentResolver().unregisterContentObserver(smsObserver );
  }
}
