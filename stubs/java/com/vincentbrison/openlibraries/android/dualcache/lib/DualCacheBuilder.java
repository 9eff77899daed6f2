package com.vincentbrison.openlibraries.android.dualcache.lib;

import java.io.File;

/**
 * Stand-in for dualcache 2's DualCacheBuilder: a cache of objects of one class, serialized to JSON
 * both in RAM and on disk, each layer bounded in bytes. The disk layer lives in the app's private
 * files (or its cache folder), under the cache id and app version.
 */
public class DualCacheBuilder<T> {

    private final String id;
    private final int appVersion;
    private final Class<T> clazz;
    private int maxRamSizeBytes;

    public DualCacheBuilder(String id, int appVersion, Class<T> clazz) {
        this.id = id;
        this.appVersion = appVersion;
        this.clazz = clazz;
    }

    public DualCacheBuilder<T> useDefaultSerializerInRam(int maxRamSizeBytes) {
        this.maxRamSizeBytes = maxRamSizeBytes;
        return this;
    }

    public DualCache<T> useDefaultSerializerInDisk(int maxDiskSizeBytes, boolean usePrivateFiles) {
        File base = usePrivateFiles ? DualCacheContextUtils.getContext().getFilesDir()
                : DualCacheContextUtils.getContext().getCacheDir();
        File folder = new File(base, "dualcache/" + id + "/" + appVersion);
        return new DualCache<>(clazz, maxRamSizeBytes, folder, maxDiskSizeBytes);
    }
}
