/*
 * Splits the SIM operator string from TelephonyManager into a country part (the first three
 * characters) and a network part (the rest), as ints or strings. Each call reads the operator
 * again. A null operator, or one shorter than five characters, gives -1 from the int getters and
 * null from the string getters.
 */
package com.torsarix.sdk.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SimSubscriptionUtil {

    private final static int invalidCode = -1;
    private Context context;

    public SimSubscriptionUtil(Context context) {
        this.context = context;
    }

    public int getMcc() {

        String simOperator = getTelephonyManager().getSimOperator();

        if (simOperator == null || simOperator.length() < 5) {
            return invalidCode;
        }

        // E.g. "310260" gives 310. A non-digit prefix throws NumberFormatException.
        return Integer.parseInt(simOperator.substring(0, 3));
    }

    @Nullable
    public String getMccString() {

        // Calls getMcc() twice. A three-digit code formats as itself, so "%02d" pads only values
        // below 10.
        return getMcc() != invalidCode ? String.format(Locale.getDefault(), "%02d", getMcc()) : null;
    }

    public int getMnc() {

        String simOperator = getTelephonyManager().getSimOperator();

        if (simOperator == null || simOperator.length() < 5) {
            return invalidCode;
        }

        // Takes everything after the first three characters. E.g. "310260" gives 260, while
        // "21401" gives 1 because the int drops the leading zero. getMncString() keeps that zero
        // as "01".
        return Integer.parseInt(simOperator.substring(3));
    }

    @Nullable
    public String getMncString() {

        String simOperator = getTelephonyManager().getSimOperator();

        // Uses the same length rule as getMnc() but returns the raw substring, so leading zeros
        // survive.
        return simOperator != null && simOperator.length() >= 5 ? simOperator.substring(3) : null;
    }

    private TelephonyManager getTelephonyManager() {

        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
