// Stand-in for the Alipay SDK's PayTask: billing can't happen here, so a payment answers unpaid unless a test sets the status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order. No Alipay is present: the answer is "6001" (user cancelled) unless a test
 * set another status with setResultStatus.
 */
public class PayTask {
    private static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Sets the status every later payV2 answers, e.g. "9000" for paid.
     */
    public static void setResultStatus(String status) {
        sResultStatus = status;
    }

    /**
     * Answers resultStatus, result and memo like the SDK's synchronous result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Both arguments are ignored and nothing is shown, unlike the SDK, which runs the order
        // through Alipay.
        String status = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
