package com.vincentbrison.openlibraries.android.dualcache.lib;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for dualcache 2's DualCache: put serializes the object (JSON of its fields) into an LRU
 * map in RAM and into a file on disk; get reads RAM first, then disk, and gives a new object. Each
 * layer drops its least recently used entries past its size in bytes, so an entry bigger than a
 * layer is not kept there.
 */
public class DualCache<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final int maxRamSizeBytes;
    private final File folder;
    private final int maxDiskSizeBytes;
    private final LinkedHashMap<String, String> ram = new LinkedHashMap<>(16, 0.75f, true);

    DualCache(Class<T> clazz, int maxRamSizeBytes, File folder, int maxDiskSizeBytes) {
        this.clazz = clazz;
        this.maxRamSizeBytes = maxRamSizeBytes;
        this.folder = folder;
        this.maxDiskSizeBytes = maxDiskSizeBytes;
    }

    public synchronized void put(String key, T object) {
        String json = gson.toJson(object);
        ram.put(key, json);
        trimRam();
        try {
            folder.mkdirs();
            Files.write(file(key).toPath(), json.getBytes(StandardCharsets.UTF_8));
            trimDisk();
        } catch (IOException e) {
            file(key).delete();
        }
    }

    public synchronized T get(String key) {
        String json = ram.get(key);
        if (json == null && file(key).isFile()) {
            try {
                json = new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
                file(key).setLastModified(System.currentTimeMillis());
                ram.put(key, json);
                trimRam();
            } catch (IOException e) {
                return null;
            }
        }
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public synchronized void delete(String key) {
        ram.remove(key);
        file(key).delete();
    }

    private File file(String key) {
        return new File(folder, Integer.toHexString(key.hashCode()) + ".json");
    }

    private void trimRam() {
        long size = 0;
        for (String json : ram.values()) {
            size += json.getBytes(StandardCharsets.UTF_8).length;
        }
        Iterator<Map.Entry<String, String>> eldest = ram.entrySet().iterator();
        while (size > maxRamSizeBytes && eldest.hasNext()) {
            size -= eldest.next().getValue().getBytes(StandardCharsets.UTF_8).length;
            eldest.remove();
        }
    }

    private void trimDisk() {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        for (int i = 0; size > maxDiskSizeBytes && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
