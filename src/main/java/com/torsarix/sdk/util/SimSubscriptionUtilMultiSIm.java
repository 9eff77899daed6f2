/*
 * Reports active SIM subscriptions through SubscriptionManager, which exists only from API 22
 * (LOLLIPOP_MR1). Below that version, every method returns false or null. isMultiSimAvailable
 * checks for at least two active subscriptions. The two getters return the first and second
 * entries of the active list. Each call fetches a fresh list, so the result reflects the moment of
 * the call.
 */
package com.torsarix.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

public class SimSubscriptionUtilMultiSIm {

    private Context context;

    public SimSubscriptionUtilMultiSIm(Context context) {
        this.context = context;
    }

    public boolean isMultiSimAvailable() {

        // The version check guards the API 22 classes. The manager can still come back null, and
        // that is treated as "no multi-SIM".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = getSubscriptionManager();
            if (subscriptionManager == null) {
                return false;
            }

            // A null list is treated the same as no active subscriptions.
            List<SubscriptionInfo> simInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (simInfoList == null) {
                return false;
            }

            // Two or more active entries count as multi-SIM; a single entry gives false.
            return simInfoList.size() >= 2;

        }

        return false;
    }

    public SubscriptionInfo getSim1Info() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = getSubscriptionManager();
            if (subscriptionManager == null) {
                return null;
            }

            List<SubscriptionInfo> simInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (simInfoList == null || simInfoList.isEmpty()) {
                return null;
            }

            // Index 0 is the first entry of the active list, in the order the system returns it.
            return simInfoList.get(0);
        }

        return null;
    }

    public SubscriptionInfo getSim2Info() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = getSubscriptionManager();
            if (subscriptionManager == null) {
                return null;
            }

            List<SubscriptionInfo> simInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            // Fewer than two active subscriptions means there is no second SIM, so null is
            // returned.
            if (simInfoList == null || subscriptionManager.getActiveSubscriptionInfoList().size() < 2) {
                return null;
            }

            return simInfoList.get(1);
        }

        return null;
    }

    /**
     * Returns null below API 22, so callers that skip the version check still get the null path.
     */
    private SubscriptionManager getSubscriptionManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }

        return null;
    }
}
