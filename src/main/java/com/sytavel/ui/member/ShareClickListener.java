/*
 * Opens MemberRecommend with the share text and URL saved in UserPrefs; when the saved text is
 * empty or null, the click does nothing.
 */
package com.sytavel.ui.member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.MemberRecommend;
import com.sytavel.util.UserPrefs;

class ShareClickListener implements View.OnClickListener {
    final MemberInfoFragment fragment;

    ShareClickListener(MemberInfoFragment memberinfofragment)
    {
        super();
        fragment = memberinfofragment;
    }

    @Override
    public void onClick(View view)
    {
        String content = UserPrefs.getShareMessageContent();
        String s = UserPrefs.getShareMessageUrl();
        if(!TextUtils.isEmpty(content))
        {
            Intent intent = new Intent(fragment.getActivity(), MemberRecommend.class);
            intent.putExtra("shareMessageContent", content);
            // The URL is passed even when it is empty, under the key "shareMessageURl", which the
            // receiving screen must read with that exact spelling.
            intent.putExtra("shareMessageURl", s);
            fragment.startActivity(intent);
        }
    }
}
