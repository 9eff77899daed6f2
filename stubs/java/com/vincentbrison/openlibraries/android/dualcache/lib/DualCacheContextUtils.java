package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.content.Context;

/**
 * Stand-in for dualcache 2's DualCacheContextUtils (only 3.x, with another API, is served): the
 * context whose folders the disk caches use.
 */
public class DualCacheContextUtils {

    private static Context context;

    public static void setContext(Context context) {
        DualCacheContextUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
