// Stand-in for the Alipay mobile payment SDK's AliPay (not served by any registry): no payment
// takes place here. pay() answers "unpaid" (status 6001, cancelled by the user) unless a test's
// own call to setTestPaid(true) asks for a completed payment (status 9000).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    private static volatile boolean testPaid;

    public AliPay(Activity activity, Handler handler) {
    }

    /**
     * For tests only: whether the following payments succeed.
     */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /**
     * Blocks like the SDK (callers run it on a worker thread) and returns
     * resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo) {
        // No payment runs: only setTestPaid decides the answer, unlike the SDK, which carries out
        // the payment.
        if (testPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={Payment cancelled};result={}";
    }
}
