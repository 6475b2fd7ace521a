/*
 * Shows a message with one confirm button in a single shared dialog built on the application
 * context. getInstance creates it once, showMessage sets the text and shows it, and the button
 * dismisses it so the same instance can be shown again.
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
import android.widget.Button;
import android.widget.TextView;

import com.sytavel.UIApplication;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.R;

/**
 * 一个确定按钮的消息框
 */
public class OnePositiveDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private Window window;
    private static OnePositiveDialog instance;

    public static OnePositiveDialog getInstance() {
        if (instance == null) {
            instance = new OnePositiveDialog();
        }
        return instance;
    }

    public OnePositiveDialog() {
        super(UIApplication.getInstance(), R.style.NoBackGroundDialog);
        initView();
    }

    void initView() {
        LayoutInflater inflate = (LayoutInflater) UIApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.one_positive_button_dialog, null);
        setContentView(view);
        messageView = (TextView) view.findViewById(R.id.pos_msg_text);
        Button sureBtn = (Button) view.findViewById(R.id.pos_btn);
        // The label is looked up by the key sure, so it follows the app's language.
        sureBtn.setText(LanguageManager.getText("sure"));
        sureBtn.setOnClickListener(this);

        window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog spans the screen width minus 40 dp and wraps its content height.
        lp.width = UIApplication.getInstance().getScreenWidth() - CommonUtils.dpToPx(40.0F);
        lp.format = PixelFormat.TRANSLUCENT;
        // A system alert window type lets a dialog built on the application context appear without
        // an activity's window token.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        setCanceledOnTouchOutside(false);
    }

    final Handler handler = new DialogHandler(this);

    public void showMessage(String msg) {
        if (messageView == null) {
            initView();
        }
        messageView.setText(msg);
        show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
