/*
 * Handles the server reply to a logout request made through MemberInfoFragment. A null reply does
 * nothing, and a key of 401 only clears the local login. Any other key either shows the alert
 * message in a dialog whose button finishes the activity, or, with no message, finishes the
 * activity at once. A key of 200 first runs the full logout path.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.text.TextUtils;

import com.sytavel.ActivityStack;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.UserPrefs;

class LogoutResponseCallback implements ResultCallback<ModelUtil> {
    final MemberInfoFragment fragment;

    LogoutResponseCallback(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onSuccess(ModelUtil modelutil)
    {
        if(modelutil != null)
        if(modelutil.getKey() == 401)
        {
            UserPrefs.logout();
        } else
        {
            // On 200 the local login is cleared, a logout broadcast is sent, ActivityStack is told
            // to finish all, the result is set to RESULT_OK (-1), and ActivityMain is started with
            // launcherType 1 and isShowAdvert 1.
            if(modelutil.key == 200)
            {
                UserPrefs.logout();
                Intent intent = new Intent();
                intent.setAction("ANDROID.ACTION.USER_LOGOUT_ACTION");
                fragment.getActivity().sendBroadcast(intent);
                ActivityStack.getInstance().finishAll();
                fragment.getActivity().setResult(-1);
                Intent intent1 = new Intent();
                intent1.putExtra("launcherType", 1);
                intent1.putExtra("isShowAdvert", 1);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent1.setFlags(0x24000000);
                intent1.setClass(fragment.getActivity(), com.sytavel.ui.ActivityMain.class);
                fragment.startActivity(intent1);
            }
            if(!TextUtils.isEmpty(modelutil.alertMsg))
            {
                com.sytavel.widget.CheckAlterDialog.showAlterDialog(fragment.getActivity(), fragment.getChildFragmentManager(), modelutil.alertMsg).setClickListener(new FinishDialogClickListener(this));
            } else
            {
                fragment.getActivity().finish();
                return;
            }
        }
    }
}
