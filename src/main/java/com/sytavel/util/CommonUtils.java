/*
 * Static helpers used across the app: toast display through SystemAlertToast, resource string
 * lookup, string joining, dp/px conversion, an email format check, a double-click guard, soft
 * keyboard control and a null-tolerant string comparison. Most methods reach resources through
 * UIApplication.getInstance(), so the application instance must exist before they are called.
 * isDoubleClick keeps its last accepted time in a static field, so every caller shares one 800 ms
 * window.
 */
package com.sytavel.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sytavel.UIApplication;
import com.sytavel.widget.SystemAlertToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static Toast toast = null;

    private static int toastDuration = -1;

    /**
     * 顯示toast, uiLength為1時顯示較長時間
     */
    public static void showToast(String msg, int uiLength) {
        SystemAlertToast sat = SystemAlertToast.getInstance();
        // Only uiLength 1 gives 2000 ms; any other value, such as 0, 2 or a negative number, gives
        // 1500 ms.
        int dur = 1500;
        if (uiLength == 1) {
            dur = 2000;
        } else {
            dur = 1500;
        }
        sat.showMessage(msg, dur);
    }

    public static void showToastResource(int id, int uiLength) {
        SystemAlertToast sat = SystemAlertToast.getInstance();
        // Uses the same duration rule as showToast, but passes a resource id for SystemAlertToast
        // to resolve.
        int dur = 1500;
        if (uiLength == 1) {
            dur = 2000;
        } else {
            dur = 1500;
        }
        sat.showMessageResId(id, dur);
    }

    public static String getString2(int ID) {
        return UIApplication.getInstance().getResources().getString(ID);
    }

    /**
     * 字符串拼接 arrays 数组,参数合集
     */
    public static String concat(String... arrays) {
        // With no arguments the result is the empty string; a null element is appended as the text
        // "null" by StringBuffer.
        StringBuffer sb = new StringBuffer();
        for (String item : arrays) {
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * dip转为PX
     */
    public static int dpToPx(float dp) {
        final float scale = UIApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * PX转换为Dip
     */
    public static int pxToDp(float px) {
        final float scale = UIApplication.getInstance().getResources().getDisplayMetrics().density;
        // Rounds the same way: 15 px at density 2.0 gives 7.5 + 0.5 = 8.0, which becomes 8.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 檢驗郵件格式
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        // A null email throws NullPointerException here. A string containing "@." is rejected
        // before the regex runs.
        boolean atContain = email.contains("@");
        boolean atDotContain = email.contains("@.");
        if (atContain && !atDotContain) {
            String expression = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
            CharSequence inputString = email;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputString);
            if (matcher.find()) {
                isValid = true;
            }
        }
        return isValid;
    }

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A call within 800 ms of the last accepted click returns true without updating
        // lastClickTime, so a burst of repeats is measured from the first click. A difference of 0
        // ms, or a clock that went backwards, counts as a new click.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void hideKeyboard(Activity activity, View view) {

        // A null activity or view makes the call a no-op.
        if (activity == null || view == null)
            return;

        // Besides hiding the keyboard now, this asks the window to keep the keyboard hidden when
        // it next gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            view.getWindowToken(), 0);

    }

    /**
     * Unlike hideKeyboard, this method has no null check, so a null activity or view throws.
     */
    public static void showKeyboard(Activity activity, View view) {

        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
            InputMethodManager.SHOW_FORCED);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // show
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 比較兩個字符串是否相等
     */
    public static boolean isStringEqual(String source, String dest) {
        // A null source matches a null or empty dest, but not the reverse: isStringEqual(null, "")
        // is true, while isStringEqual("", null) is false.
        if (null == source) {
            return dest == null || dest.length() == 0;
        } else {
            return source.equals(dest);
        }
    }
}
