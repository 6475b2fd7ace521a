/*
 * Opens MemberRecommend with the share text and link stored in UserPrefs. Nothing opens while the
 * stored text is empty, and the link is passed without any check. The extra keys, including the
 * casing of "shareMessageURl", must match what the receiving screen reads.
 */
package com.sytavel.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytavel.ui.MemberRecommend;
import com.sytavel.util.UserPrefs;

class ShareClickListener implements View.OnClickListener {
    final BottomMenuFragment fragment;

    ShareClickListener(BottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String messageContent = UserPrefs.getShareMessageContent();
        String messageUrl = UserPrefs.getShareMessageUrl();
        if (!TextUtils.isEmpty(messageContent)) {
            Intent intent = new Intent(this.fragment.getActivity(), MemberRecommend.class);
            intent.putExtra("shareMessageContent", messageContent);
            intent.putExtra("shareMessageURl", messageUrl);
            this.fragment.startActivity(intent);
        }
    }
}
