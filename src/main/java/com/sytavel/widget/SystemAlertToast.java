/*
 * Shows a timed, toast-like message in a system-alert dialog that is not tied to any activity. A
 * single lazily created instance holds the inflated view. Each show call sets the text, shows the
 * dialog and posts a delayed message to ToastDismissHandler.
 */
package com.sytavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytavel.UIApplication;
import com.sytavel.util.CommonUtils;

public class SystemAlertToast extends Dialog {
    /**
     * The handler receives this dialog, and the what=1 message posted after each show goes to it
     * when the delay ends.
     */
    final Handler handler = new ToastDismissHandler(this);
    private TextView messageView ;
    private Window window;
    private static SystemAlertToast instance = null;

    public static SystemAlertToast getInstance() {
        if (instance == null) {
            instance = new SystemAlertToast(UIApplication.getInstance());
        }
        return instance;
    }

    /**
     * The window layout sets the width to the screen width minus CommonUtils.dpToPx(40), with
     * wrap-content height, a translucent format and the system-alert type.
     */
    public SystemAlertToast( Context context) {
        super(context, 2131558445);

        View contentView = LayoutInflater.from(context).inflate(
                2130903116, null);
        setContentView(contentView);
        messageView = (TextView) contentView.findViewById(2131362310);
        window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int resWidth = UIApplication.getInstance().getScreenWidth()- CommonUtils.dpToPx(40);
        wl.width = resWidth;
        wl.format = PixelFormat.TRANSLUCENT;
        wl.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示系统Dialog的AlertToast
     */
    public void showMessage(String message, int showTime) {
        if(null != messageView)
            messageView.setText(message);
        this.show();
        // showTime is in milliseconds. Each call posts its own message and none is removed, so an
        // earlier call's message still fires at its own time.
        handler.sendEmptyMessageDelayed(1, showTime);
    }

    public void showMessageResId(int messageId, int showTime) {
        if(null != messageView)
            messageView.setText(messageId);
        this.show();
        handler.sendEmptyMessageDelayed(1, showTime);
    }


}
