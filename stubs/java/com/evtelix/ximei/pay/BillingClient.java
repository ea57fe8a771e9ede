// Stand-in for the payment/billing service (not served): always answers unpaid unless a test calls setPaidForTest(true).
package com.evtelix.ximei.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Billing stand-in: pay() reports unpaid on the main thread. */
public class BillingClient {
    private static final BillingClient INSTANCE = new BillingClient();
    private static boolean paidForTest;

    public static BillingClient getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(Activity activity, String planId, Callback callback) {
        boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid));
    }

    public interface Callback {
        void onResult(boolean paid);
    }
}
