// Plain stand-in for Alipay's PayTask (the payment service is not rebuilt), written from the app's calls:
// pay() answers unpaid (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** TEST-ONLY: set by test code alone to have pay() answer paid (9000). The app never sets it. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paidForTests
                ? "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}"
                : "resultStatus={4000};result={};memo={支付服务不可用}";
    }
}
