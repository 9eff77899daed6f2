/*
 * Chooses a blacklist duration by Android version: 3600 (60*60) on Oreo and later, and 600 (10*60)
 * on earlier releases.
 */
package com.torsarix.sdk.util;

import com.torsarix.connectivity.android.util.api.DeviceUtils;

public class BlacklistUtil {

    private static final int defaultBlacklistTime = 10 * 60;
    private static final int oreoBlacklistTime = 60 * 60;

    private BlacklistUtil() {
        // forbid creating instance
    }

    public static int getBlacklistTime() {

        if (DeviceUtils.isOreoOrUp()) {
            return oreoBlacklistTime;
        }

        return defaultBlacklistTime;
    }
}
