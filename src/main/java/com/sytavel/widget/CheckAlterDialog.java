/*
 * Builds and shows a localized alert DialogFragment whose message, up to three buttons and cancel
 * behavior all come from its arguments Bundle. The static create methods map an integer type to
 * texts from LanguageManager, store them under fixed keys and call setArguments. onCreate reads
 * the cancel and HTML flags, and onCreateView inflates the layout and finds the views.
 * onActivityCreated then attaches the optional custom view and the listeners and calls
 * bindArguments to fill and reveal the views. Every button tap goes to one DialogInterface
 * listener as BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE, and the showAlterDialog methods
 * create with type 145 and show in one step.
 */
package com.sytavel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.sytavel.util.LanguageManager;

@SuppressLint("ValidFragment")
public class CheckAlterDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Filled from the "message" argument in bindArguments; it is protected, like messageText, so
     * subclasses can read it.
     */
    protected String message;
    /**
     * 是否可以取消
     */
    private boolean cancelable;

    /**
     * 确定类型
     */
    private String okText;

    /**
     * 中间按钮类型
     */
    private String neutralText;

    /**
     * 取消类型
     */
    private String cancelText;

    /**
     * 文字
     */
    protected TextView messageText;

    /**
     * 确定按钮
     */
    private Button okButton;

    /**
     * 中间按钮
     */
    private Button neutralButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 按钮分割线
     */
    private View dividerView;

    /**
     * Receives customView in onActivityCreated and is only made visible when a custom view was
     * set.
     */
    private FrameLayout customViewContainer;

    /**
     * Only read in onActivityCreated, so a view set after that point is never added.
     */
    private View customView;

    /**
     * Receives every button tap; while it is null, any tap just dismisses the dialog.
     */
    private DialogInterface.OnClickListener clickListener;

    /**
     * Copied from the "isHtmlText" argument in onCreate; when true, the message is parsed with
     * Html.fromHtml instead of being shown as plain text.
     */
    private boolean htmlText;

    ScrollView scrollView;

    /**
     * Fragments need a public no-argument constructor; configuration travels in the arguments
     * Bundle, while customView and clickListener live only in fields, so a recreated instance has
     * neither.
     */
    public CheckAlterDialog() {
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog itself is created.
        setStyle(2131558445, 2131558445);
        // getArguments() must be non-null, so the dialog has to come from a create method or have
        // setArguments called before it is added. A missing "cancelable" key reads as false, which
        // is what the isHtmlText overload produces.
        Bundle bundle = getArguments();
        cancelable = bundle.getBoolean("cancelable");
        htmlText = bundle.getBoolean("isHtmlText");
    }

    /**
     * Runs last in onActivityCreated, after the views exist, and overwrites the default labels set
     * in onCreateView, so a null text leaves that button blank. Views are only ever switched to
     * VISIBLE here and never hidden, so a button with null or empty text keeps the visibility the
     * layout gives it.
     */
    private void bindArguments(Bundle bundle) {
        message = bundle.getString("message");
        okText = bundle.getString("ok");
        // The capitalized "Neutral" key matches createAlterDialog(Context, int, String); the other
        // two create overloads never store it, so it reads null for their dialogs.
        neutralText = bundle.getString("Neutral");
        cancelText = bundle.getString("cancel");
        if (htmlText) {
            messageText.setText(Html.fromHtml(message));
        } else {
            messageText.setText(message);
        }

        okButton.setText(okText);
        neutralButton.setText(neutralText);
        cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(okText)) {
            okButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a listener is set, onClick no longer dismisses, so the listener must dismiss the dialog
     * itself.
     */
    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903147, container, false);
        messageText = (TextView) view.findViewById(2131362343);
        okButton = (Button) view.findViewById(2131362346);
        neutralButton = (Button) view.findViewById(2131362347);
        cancelButton = (Button) view.findViewById(2131362438);
        // These default labels are replaced by the Bundle values once bindArguments runs.
        okButton.setText(LanguageManager.getText("kTakeAwayTrueBtnKey"));
        cancelButton.setText(LanguageManager.getText("settingCancelKey"));
        dividerView = view.findViewById(2131361845);
        customViewContainer = (FrameLayout) view.findViewById(2131362344);
        scrollView = (ScrollView) view.findViewById(2131362342);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setCancelable is only called to turn cancelling off, because a Dialog is cancelable by
        // default.
        if (!cancelable) {
            getDialog().setCancelable(cancelable);
        }

        // customView must not already have a parent, since addView throws for a view that does.
        if (customView != null) {
            customViewContainer.addView(customView);
            customViewContainer.setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
        bindArguments(getArguments());
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            this.dismiss();
            return;
        }

        // Maps the three button IDs found in onCreateView to the DialogInterface constants; the
        // listener receives the backing Dialog, not this fragment.
        switch (view.getId()) {
            case 2131362346:
                clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                break;

            case 2131362347:
                clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                break;

            case 2131362438:
                clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                break;

            default:
                break;
        }
    }

    /**
     * Type 145 makes the create methods drop the cancel text, so only the OK button is revealed.
     * All three showAlterDialog overloads use the same tag.
     */
    public static CheckAlterDialog showAlterDialog(Context context, FragmentManager manager, String message,
                                                   boolean cancelable) {
        CheckAlterDialog dialog = createAlterDialog(context, 145, message, cancelable);
        dialog.show(manager, "NOT_NEGATIVE_ALTER_DIALOG");
        return dialog;
    }

    public static CheckAlterDialog showAlterDialog(Context context, FragmentManager manager, String message) {
        CheckAlterDialog dialog = createAlterDialog(context, 145, message);
        dialog.show(manager, "NOT_NEGATIVE_ALTER_DIALOG");
        return dialog;
    }

    /**
     * stringChar is a string resource ID, resolved with context.getString before the dialog is
     * built.
     */
    public static CheckAlterDialog showAlterDialog(Context context, FragmentManager manager, int stringChar) {
        CheckAlterDialog dialog = createAlterDialog(context, 145, context.getString(stringChar));
        dialog.show(manager, "NOT_NEGATIVE_ALTER_DIALOG");
        return dialog;
    }

    /**
     * Passes a null message, so the dialog shows text only for types whose case supplies one, such
     * as 9 or 128.
     */
    public static CheckAlterDialog createAlterDialog(Context context, int type) {
        return createAlterDialog(context, type, null);
    }

    /**
     * Only type 130 changes a default here, by removing the cancel text. No "Neutral" or
     * "cancelable" key is stored, so onCreate reads cancelable as false and the dialog cannot be
     * cancelled with back or an outside tap.
     */
    public static CheckAlterDialog createAlterDialog(Context context, int type, boolean isHtmlText, String message) {
        CheckAlterDialog dialog = new CheckAlterDialog();
        String okText = LanguageManager.getText("kTakeAwayTrueBtnKey");

        String cancelText = LanguageManager.getText("settingCancelKey");

        switch (type) {

            case 130:
                cancelText = null;
                break;

            default:
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("ok", okText);
        bundle.putString("cancel", cancelText);
        bundle.putBoolean("isHtmlText", isHtmlText);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Starts from the OK and cancel defaults and no neutral text, lets the type's case replace the
     * message or labels, then stores all four texts with cancelable true. Types without a case
     * keep the defaults and the caller's message.
     */
    public static CheckAlterDialog createAlterDialog(Context context, int type, String message) {
        CheckAlterDialog dialog = new CheckAlterDialog();
        String okText = LanguageManager.getText("kTakeAwayTrueBtnKey");

        String cancelText = LanguageManager.getText("settingCancelKey");
        String neutralText = null;
        switch (type) {
            case 9:
                message = LanguageManager.getText("alipayHasNotBeenCompleted");
                break;

            case 128: // 输入金额
                message = LanguageManager.getText("enterAmount");
                break;
            case 36:
                message = LanguageManager.getTexts(new String[]{"detailViewControlerDeleteCommentPicOrNot", "?"});
                break;

            case 136: // 选择支付方式
                message = LanguageManager.getText("choosePaymentMethod");
                okText = LanguageManager.getText("clientPay");
                neutralText = LanguageManager.getText("webPay");
                break;
            case 118:
            case 49: {

                // Puts a line break after the first two characters of the localized label, so
                // "ABCD" becomes "AB\nCD"; cases 114, 147 and 148 do the same. The text needs at
                // least two characters or insert throws.
                StringBuffer sb = new StringBuffer(LanguageManager.getText("loginAndRegistered"));
                sb.insert(2, '\n');
                okText = sb.toString();
                // Type 49 always replaces the message; type 118 keeps the caller's message unless
                // it is null or empty.
                if (type != 118 || TextUtils.isEmpty(message))
                    message = LanguageManager.getText("tAlertViewLoginTips");
                break;
            }
            case 114: {
                StringBuffer sb = new StringBuffer(LanguageManager.getText("loginAndRegistered"));
                sb.insert(2, '\n');

                okText = sb.toString();
                break;
            }
            case 103:
                message = LanguageManager.getText("serviceMainViewControllerConfirmDeleteKey");
                break;
            case 116:
            case 117:
                message = LanguageManager.getText("serviceMainViewControllerConfirmDeleteKey");
                break;

            case 68: // 退出登录
                message = LanguageManager.getText("settingMainViewControllerLoginOutKey");
                break;

            case 1:
            case 119:
                // Type 1 always uses the binding-phone text; type 119 uses it only when the
                // caller's message is null or empty.
                if (type != 119 || TextUtils.isEmpty(message))
                    message = LanguageManager.getText("mustBindingPhone");
                break;
            case 115:
                okText = LanguageManager.getText("bingPhoneViewControllerBindingPhone");
                break;
            case 16: // 没有网络
                cancelText = LanguageManager.getText("quit");
                okText = LanguageManager.getText("confirm");
                message = LanguageManager.getText("noNetwork");
                break;

            case 17: // 退出应用
                message = LanguageManager.getText("quitApp");
                break;

            case 18:
                okText = LanguageManager.getText("iKnow");
                break;

            case 7: // 显示电话
                // The OK label becomes two lines: the call text, a newline, then the phone text.
                StringBuffer buffer = new StringBuffer();
                buffer.append(LanguageManager.getText("settingUserLoginViewControllerCallKey")).append("\n").append(LanguageManager.getText("settingUserLoginViewControllerPhoneKey"));
                okText = buffer.toString();
                break;

            case 39:
            case 85:
                // The neutral text set here makes a third button visible between OK and cancel.
                message = LanguageManager.getText("kTakeAwayBackViewControllerTitleLabelKey");
                okText = LanguageManager.getText("kTakeAwayBackViewControllerSaveBtnKey");
                neutralText = LanguageManager.getText("kTakeAwayBackViewControllerNoSaveBtnKey");
                break;

            case 6: // 上传图片无效
                message = LanguageManager.getText("invalidPicture");
                break;
            case 86:
                message = LanguageManager.getText("inputPeopleNumber");
                break;
            case 133:
                message = LanguageManager.getText("kTakeAwayServiceAlreadyOrderKey");
                cancelText = null;
                break;

            case 134: // 确定使用优惠券
                message = LanguageManager.getText("confirmUseCoupon");
                break;

            case 55:
                // Discards any caller message, and a null message leaves the message view as the
                // layout has it.
                message = null;
                break;

            case 67:
            // These types keep the caller's message and show only the OK button.
            case 112:
            case 130:
            case 137:
            case 145:
                cancelText = null;
                break;
            case 135:
                message = LanguageManager.getText("confirmUsed");
                break;

            case 147:
                StringBuffer sb = new StringBuffer(LanguageManager.getText("kTakeAwayShoppingCarViewControllerContinueDishKey"));
                sb.insert(2, '\n');
                okText = sb.toString();
                cancelText = LanguageManager.getText("kTakeAwaySubmitOrderCellPaymentKey");
                break;

            case 148:
                StringBuffer sb2 = new StringBuffer(LanguageManager.getText("kTakeAwayShoppingCarViewControllerContinueDishKey"));
                sb2.insert(2, '\n');
                okText = sb2.toString();
                cancelText = null;
                break;

            default:
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("ok", okText);
        bundle.putString("Neutral", neutralText);
        bundle.putString("cancel", cancelText);
        bundle.putBoolean("cancelable", true); // 默认可以取消
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Works like the three-argument overload but takes the cancelable flag from the caller and
     * stores no "Neutral" key, so no third button appears. Its type cases differ from that
     * overload: types 54 and 101 appear only here, and type 144 relabels OK.
     */
    public static CheckAlterDialog createAlterDialog(Context context, int type, String message, boolean cancelable) {
        CheckAlterDialog dialog = new CheckAlterDialog();
        String okText = LanguageManager.getText("kTakeAwayTrueBtnKey");
        String cancelText = LanguageManager.getText("settingCancelKey");
        switch (type) {
            case 1:
                okText = LanguageManager.getText("bingPhoneViewControllerBindingPhone");
                if (type != 119 || TextUtils.isEmpty(message))
                    message = LanguageManager.getText("mustBindingPhone");
                break;
            case 16: // 没有网络
                cancelText = LanguageManager.getText("quit");
                okText = LanguageManager.getText("confirm");
                message = LanguageManager.getText("noNetwork");
                break;

            case 17: // 退出应用
                message = LanguageManager.getText("quitApp");
                break;
            case 54:
                message = LanguageManager.getText("whetherSeated");
                break;
            case 132:
                break;
            case 144:
                okText = LanguageManager.getText("bingPhoneViewControllerBindingPhone");
                break;
            case 52:
            case 112:
                cancelText = null;
                break;
            case 101:
                cancelText = LanguageManager.getText("quit");
                break;
            case 104:
            case 145:
                cancelText = null;
                break;
            default:
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("ok", okText);
        bundle.putString("cancel", cancelText);
        bundle.putBoolean("cancelable", cancelable);
        dialog.setArguments(bundle);
        return dialog;
    }
}
