/*
 * Hands the prepared share bundle to MemberRecommend's qqShare together with a QqShareListener
 * that reports the outcome; the bundle is fixed when the runnable is built.
 */
package com.sytavel.ui;

import android.os.Bundle;

class ShareQqRunnable implements Runnable {

    final MemberRecommend memberRecommend;
    final Bundle shareBundle;

    ShareQqRunnable(MemberRecommend activity, Bundle bundle) {
        this.memberRecommend = activity;
        this.shareBundle = bundle;
    }

    @Override
    public void run() {
        memberRecommend.qqShare.shareToQQ(memberRecommend.self, shareBundle, new QqShareListener(this));
    }
}
