/*
 * Handles LoginActivity's login response. Key 200 saves the account to UserPrefs and broadcasts a
 * login action. It then packs guest, address, comment and coupon data into the activity's result
 * intent. Next it either has LoginHandler show the phone-binding prompt or shows a success dialog
 * that finishes the activity. Any other key shows the server's alert message, and a null result
 * shows a network error. loggingIn is cleared first on every path.
 */
package com.sytavel.ui;

import com.sytavel.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

class LoginCallback implements ResultCallback<AccountInfo> {

    final LoginActivity loginActivity;

    LoginCallback(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onSuccess(AccountInfo result) {
        loginActivity.loggingIn = false;
        if (result != null) {
            switch (result.getKey()) {
                case 200:
                    loginActivity.accountInfo = result;
                    final AccountInfo.Data date = result.getDate();

                    UserPrefs.setUserIcon(date.userIcon);
                    UserPrefs.saveUserNames(date.userName, date.nickname, date.number);
                    UserPrefs.saveUser(date.userName, date.userID,
                            date.OAUTH_TOKEN, date.email,
                            date.mobile);
                    // Without a mobile number the binding is saved as null, with -1 in place of
                    // the verify flag; otherwise the number and dataVerify are kept.
                    if (TextUtils.isEmpty(date.mobile)) {
                        UserPrefs.saveBindingPhone(null, -1);
                    } else {
                        UserPrefs.saveBindingPhone(date.mobile,
                                date.dataVerify);
                    }

                    // News counts are reset to zero on each login, and the score is taken from the
                    // integral field.
                    UserPrefs.saveNewsCounts(0, 0);
                    UserPrefs.setScore(date.integral);

                    Intent mIntent = new Intent();
                    mIntent.setAction("ANDROID.ACTION.USER_LOGIN_ACTION");
                    // Announces the login to any registered receiver before the result intent is
                    // built.
                    loginActivity.sendBroadcast(mIntent);

                    Intent intent = new Intent();

                    OrderMenuItems.GuestInfo guestInfo = new OrderMenuItems.GuestInfo();
                    guestInfo.guestAddress = result.data.address;
                    guestInfo.guestName = result.data.userName;
                    guestInfo.guestPhone = result.data.mobile;
                    guestInfo.guestSex = result.data.getSex();
                    guestInfo.ecounps = result.data.getEcounps();

                    intent.putExtra("GuestInfo", guestInfo);
                    intent.putExtra("AddressItem", result.data.orderAddress);
                    intent.putExtra("UserLastcomment",
                            result.data.userLastcomment);
                    // A substitute coupon is built only when the server's coupon has neither a
                    // message nor a number, couponInMessageInfo has text, and the phone is bound.
                    // isPhoneBound is read after the binding was saved above. The substitute
                    // carries that text, isLogin 1 and the mobile. In every other case, including
                    // a null couponInfo, the server's coupon is passed through as it is.
                    if (result.data.couponInfo != null &&
                            TextUtils.isEmpty(result.data.couponInfo.couponMessage)
                            && TextUtils.isEmpty(result.data.couponInfo.couponNumber)
                            && !TextUtils.isEmpty(result.data.couponInMessageInfo) && UserPrefs.isPhoneBound()) {
                        OrderMenuItems.CouponInfo tmpCouponInfo = new OrderMenuItems.CouponInfo();
                        tmpCouponInfo.couponMessage = result.data.couponInMessageInfo;
                        tmpCouponInfo.isLogin = 1;
                        tmpCouponInfo.mobile = date.mobile;
                        intent.putExtra("CouponInfo", tmpCouponInfo);
                    } else {
                        intent.putExtra("CouponInfo",
                                result.data.couponInfo);
                    }

                    // The full AccountInfo is added to the result only when the login was opened
                    // from settings.
                    if (loginActivity.fromWhere == FromWhereType.FROM_SETTING) {
                        intent.putExtra("AccountInfo", result);
                    }

                    loginActivity.setResult(Activity.RESULT_OK, intent);
                    loginActivity.overridePendingTransition(0, R.anim.dialog_exit_anim);
                    // Set only after setResult, so the flag goes up with a filled result already
                    // in place.
                    loginActivity.canSendResult = true;

                    // With an unbound phone from the cart or the home screen, message 3 makes
                    // LoginHandler show the binding dialog, and its buttons decide how the
                    // activity ends. Every other case shows the success dialog, which finishes the
                    // activity on click.
                    if (!UserPrefs.isPhoneBound() && (loginActivity.fromWhere == FromWhereType.FROM_ORDER_CART ||
                            loginActivity.fromWhere == FromWhereType.FROM_HOME)) {
                        loginActivity.loginHandler.sendEmptyMessage(3);
                    } else {
                        CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(loginActivity.activity,
                                145, loginActivity.localize("settingUserLoginViewControllerLoginSuccessfulKey"));
                        alterDialog.setClickListener(new FinishOnClickListener2(this));
                        alterDialog.show(loginActivity.getSupportFragmentManager(),
                                "NOT_NEGATIVE_ALTER_DIALOG");
                    }

                    break;

                // 登录失败
                default:
                    // Failure keys show the response's alert message; the activity stays open for
                    // another attempt.
                    CheckAlterDialog.createAlterDialog(loginActivity.activity,
                            145,
                            result.getAlertMsg()).show(
                            loginActivity.getSupportFragmentManager(),
                            "NOT_NEGATIVE_ALTER_DIALOG");
                    break;
            }

        } else {
            CheckAlterDialog
                    .showAlterDialog(loginActivity.activity,
                            loginActivity.getSupportFragmentManager(),
                            loginActivity.localize("netWorkError"));
        }
    }
}
