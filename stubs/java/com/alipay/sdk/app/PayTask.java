/*
 * Stand-in for the Alipay SDK's PayTask: a billing service with no payment behind it. pay(...) answers
 * unpaid, in the form "resultStatus={..};memo={..};result={..}", with resultStatus 6001. Only a test's
 * own call to setPaid(true) makes it answer paid (resultStatus 9000, the order in result).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    /** For tests only: whether pay answers paid from now on (false at start). */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * This answers at once and ignores orderInfo unless setPaid(true); the Alipay SDK's pay blocks
     * while the user pays.
     */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
