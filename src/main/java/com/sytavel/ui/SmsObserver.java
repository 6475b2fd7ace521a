/*
 * Watches the SMS inbox while LoginActivity waits for a verification code. On each change it reads
 * the inbox newest first. If the count has grown and the newest body ends with the localized code
 * marker, it puts that body's digits into smsInput, shows a notice, ends the countdown and marks
 * the message read.
 */
package com.sytavel.ui;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.sytavel.widget.CheckAlterDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsObserver extends ContentObserver {

    final LoginActivity loginActivity;

    private Cursor cursor = null;
    /**
     * Starts at zero, so the first change checks the newest message whenever the inbox isn't
     * empty.
     */
    private int lastCount = 0;
    public SmsObserver(LoginActivity activity, Handler handler) {
        super(handler);
        this.loginActivity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        cursor = loginActivity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "_id", "read", "body" },
                null, null, "date desc");
        if (cursor == null) {
            return;
        }

        try {
            if (lastCount < cursor.getCount()) {
                int smsbodyColumn = cursor.getColumnIndex("body");
                int read_id = cursor.getColumnIndex("_id");
                cursor.moveToFirst();

                String body = cursor.getString(smsbodyColumn);

                if (body.endsWith(loginActivity.localize("identifyPhoneMessageCode"))) {
                    // Every non-digit is stripped, so all digits in the body run together, e.g.
                    // "code 4821, valid 5 min" gives 48215.
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher matcher = p.matcher(cursor.getString(smsbodyColumn));
                    loginActivity.smsInput.setText(matcher.replaceAll("").trim());
                    CheckAlterDialog.showAlterDialog(loginActivity.activity,
                            loginActivity.getSupportFragmentManager(),
                            loginActivity.localize("autoCompletePrompt"));
                    // onFinish is called directly to restore the button, then cancel stops any
                    // further ticks.
                    loginActivity.countDownTimer.onFinish();
                    loginActivity.countDownTimer.cancel();
                    ContentValues values2 = new ContentValues();
                    values2.put("read", true);
                    loginActivity.getContentResolver().update(
                            Uri.parse("content://sms/inbox"), values2,
                            " _id=?", new String[] {
                                    "" + cursor.getInt(read_id) });

                }

            }
            // Updated even when no code matched; an exception skips this update and is dropped,
            // and the cursor is still closed.
            lastCount = cursor.getCount();
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
    }
}
