package com.torsarix.qoe.blacklist;

import com.torsarix.connectivity.android.util.api.DeviceUtils;

public class BlacklistUtil {
    private static final int SECONDS_TO_BLACKLIST_LOWER_THAN_OREO = 600;
    private static final int SECONDS_TO_BLACKLIST_OREO_OR_UP = 3600;

    private BlacklistUtil() {

    }

    /**
     * Seconds an entry stays blacklisted before the scheduled deletion: 3600 on Oreo and up,
     * otherwise 600.
     */
    public static int getBlacklistTime() {
        if(DeviceUtils.isOreoOrUp()) return SECONDS_TO_BLACKLIST_OREO_OR_UP; // 60 * 60 Seconds -> 1 Hour (Android Oreo or Up)
        return SECONDS_TO_BLACKLIST_LOWER_THAN_OREO; // 10 * 60 Seconds -> 600 seconds == 10 min (< Android Oreo)
    }
}
