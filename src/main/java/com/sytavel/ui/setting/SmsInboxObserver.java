/*
 * Watches the SMS provider for the UpdateTel screen and fills in the verification code
 * automatically. On each change it queries the inbox newest first. If the count grew and the
 * newest body ends with or equals the localized identifyPhoneMessageCode text, it puts the body's
 * digits into smsCodeInput. It then shows a success alert, stops the resend timer and marks that
 * message read.
 */
package com.sytavel.ui.setting;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.sytavel.R;
import com.sytavel.widget.CheckAlterDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsInboxObserver extends ContentObserver{
    final UpdateTel updateTel;
	private Cursor cursor = null;
	/**
	 * Inbox size seen at the last change; it starts at 0, so the first change with any message in
	 * the inbox counts as growth.
	 */
	private int lastCount = 0;

	public SmsInboxObserver(UpdateTel updateTel, Handler handler) {
		super(handler);
        this.updateTel = updateTel;
	}

	@Override
	public void onChange(boolean selfChange){
		super.onChange(selfChange);

		cursor = updateTel.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"_id", "read", "body"}, null, null, "date desc");
		try {
			if (cursor != null) {
				// Only growth triggers parsing, so deletions and read-state updates are skipped,
				// including the one this method makes itself.
				if (lastCount < cursor.getCount()) {
					final int bodyColumn = cursor.getColumnIndex("body");
					final int idColumn = cursor.getColumnIndex("_id");
					// With "date desc" ordering, the first row is the newest message.
					cursor.moveToFirst();

					//保存在数据库中的消息
					String smsBody = cursor.getString(bodyColumn);
					final String identifyPhoneMessageCode = updateTel.localize("identifyPhoneMessageCode");
					if (smsBody.endsWith(identifyPhoneMessageCode) || smsBody.equals(identifyPhoneMessageCode)) {
						StringBuilder smsContent = new StringBuilder();
						// Every non-digit character is removed, so a body like "Code 123456 ..."
						// yields "123456"; any other digits in the text are joined in too.
						Pattern pattern = Pattern.compile("[^0-9]");
						Matcher matcher = pattern.matcher(cursor.getString(bodyColumn));
						smsContent.append(matcher.replaceAll("").trim());
						updateTel.smsCodeInput.setText(smsContent.toString());

						CheckAlterDialog.showAlterDialog(updateTel.self, updateTel.getSupportFragmentManager(), R.string.sms_auto_identify_success);

						// onFinish restores the button label first, then cancel stops further
						// ticks.
						updateTel.smsTimer.onFinish();
						updateTel.smsTimer.cancel();

						//将短信设置为已读
						ContentValues values = new ContentValues();
						values.put("read", true);
						updateTel.getContentResolver().update(Uri.parse("content://sms/inbox"), values,
                                " _id=?", new String[]{"" + cursor.getInt(idColumn)});
					}
				}
				// Stored after every query, whether or not a code was found.
				lastCount = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
}
