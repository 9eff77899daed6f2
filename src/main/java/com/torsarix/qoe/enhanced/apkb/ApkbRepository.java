/*
 * Looks up access point details by BSSID, answering from a cache kept through
 * CachePreferencesDataSource and calling the remote API only for addresses that are not cached.
 * checkAccessPointsInfo normalizes each address and records each cache hit or miss. It then passes
 * the misses one at a time to getAccessPoints, which maps the API answer and writes every result,
 * found or not, back into the cache. loadAccessPointsCache prunes the stored map once it reaches
 * MAX_CACHE_SIZE entries. One instance is shared process-wide and keeps the first Context it is
 * given.
 */
package com.torsarix.qoe.enhanced.apkb;

import android.content.Context;

import com.torsarix.performance.utils.WifiTools;
import com.torsarix.qoe.enhanced.QoeAccessPoint;
import com.torsarix.qoe.enhanced.apkb.client.ApkbApiManager;
import com.torsarix.qoe.enhanced.apkb.datasource.CachePreferencesDataSource;
import com.torsarix.qoe.enhanced.apkb.model.ApiCredentials;
import com.torsarix.qoe.enhanced.apkb.model.ApkbAccessPointDetails;
import com.torsarix.qoe.enhanced.event.AmazonEventManager;
import com.torsarix.qoe.enhanced.event.Attribute;
import com.torsarix.qoe.enhanced.event.Event;
import com.torsarix.qoe.enhanced.util.FonLog;
import com.torsarix.connectivity.android.util.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ApkbRepository {
    private static final String LOG_TAG = "APKB_REPOSITORY";
    /**
     * 24 h × 3600 s × 1000 ms; the week value is seven of these.
     */
    private static final long MILLISECONDS_PER_DAY = 86400000;
    private static final long MILLISECONDS_PER_WEEK = 604800000;
    private static final int MAX_CACHE_SIZE = 1000;
    private static final int MIN_CACHE_MATCHES = 30;

    private ApkbApiManager apkbApiManager;
    private CachePreferencesDataSource cachePreferencesDataSource;
    private static ApkbRepository apkbRepository;
    private Context context;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ApkbRepository getInstance(Context context) {
        if (apkbRepository == null) {
            apkbRepository = new ApkbRepository(context);
        }
        return apkbRepository;
    }

    private ApkbRepository(Context context) {
        this.context = context;
        apkbApiManager = new ApkbApiManager(context);
        cachePreferencesDataSource = new CachePreferencesDataSource(context);
    }

    /**
     * Returns cache hits first, in input order, followed by API results for misses. Null and
     * invalid addresses are skipped without an event. A miss listed twice is looked up twice,
     * because the cache is not read again inside the loop.
     */
    public List<QoeAccessPoint> checkAccessPointsInfo(List<String> addressList) {
        List<QoeAccessPoint> qoeAccessPointList = new ArrayList<>();
        if (addressList != null) {
            List<String> uncachedBssids = new ArrayList<>();
            final Map<String, QoeAccessPoint> mapAPs = loadAccessPointsCache();
            boolean onCache;
            QoeAccessPoint qoeAccessPoint;
            for (String addressStr : addressList) {
                if (addressStr != null) {
                    if (WifiTools.isValidBssid(addressStr)) {
                        // Cache keys use uppercase dash form, so "aa:bb:cc:dd:ee:ff" becomes
                        // "AA-BB-CC-DD-EE-FF".
                        addressStr = addressStr.replace(":", "-").toUpperCase();
                        onCache = false;

                        // Try to retrive from cache
                        for (final Map.Entry<String, QoeAccessPoint> apnode : mapAPs.entrySet()) {
                            if (apnode.getKey().equals(addressStr)) {
                                onCache = true;
                                qoeAccessPoint = apnode.getValue();
                                // Raises the hit count on the loaded object and writes it back
                                // under the point's own BSSID, so the count survives the next
                                // load.
                                qoeAccessPoint.setCacheMatches(qoeAccessPoint.getCacheMatches() + 1);
                                cachePreferencesDataSource.updateAccessPoint(qoeAccessPoint.getBssid(), qoeAccessPoint);

                                qoeAccessPointList.add(apnode.getValue());
                                break;
                            }
                        }
                        if (!onCache) {
                            uncachedBssids.add(addressStr);
                        }
                        trackCacheMatch(addressStr, onCache);
                    }//isValidBssid
                } //addressStr != null
            } // for
            // One API call per miss: getAccessPoints sends a single bssid query parameter.
            if (!uncachedBssids.isEmpty()) {
                FonLog.d(LOG_TAG, Arrays.toString(uncachedBssids.toArray()) + " looking on API");
                for (String miss : uncachedBssids) qoeAccessPointList.addAll(getAccessPoints(Collections.singletonList(miss)));
            }
        }
        return qoeAccessPointList;
    }

    /**
     * Records one analytics event per valid address, with ON_CACHE set to "true" or "false".
     */
    private void trackCacheMatch(String bssid, boolean onCache) {
        Map<Attribute, String> attrs = new EnumMap<Attribute, String>(Attribute.class);
        attrs.put(Attribute.BSSID, bssid);
        attrs.put(Attribute.ON_CACHE, Boolean.toString(onCache));
        AmazonEventManager.getInstance(context).record(Event.EVENT_CACHE_MATCH, attrs);
    }

    /**
     * Rebuilds the cache with only the entries worth keeping, saves it in place of the stored map
     * and returns the save result.
     */
    public boolean deleteOldHotspotsAndCheckCacheSize(Map<String, QoeAccessPoint> map) {
        final long dateMS = System.currentTimeMillis();
        Map<String, QoeAccessPoint> mapNew = new HashMap<String, QoeAccessPoint>();
        for (Map.Entry<String, QoeAccessPoint> entry : map.entrySet()) {
            // An entry whose timestamp is less than a day old is kept.
            if (entry.getValue().getTimestamp() != null && (dateMS - entry.getValue().getTimestamp()) < MILLISECONDS_PER_DAY) { //24 hour
                if (entry.getValue().getTimestamp() != null && dateMS - entry.getValue().getTimestamp() < MILLISECONDS_PER_WEEK) { //7 day
                    mapNew.put(entry.getKey(), entry.getValue());
                } else {
                    FonLog.d(LOG_TAG, "Deleted Old Hotspot: " + entry.getKey() + " " + entry.getValue().getTimestamp());
                }
            } else if (entry.getValue().getCacheMatches() < MIN_CACHE_MATCHES) {
                FonLog.d(LOG_TAG, "Deleted not minimum matched Hotspot: " + entry.getKey() + " " + entry.getValue().getTimestamp());
            } else {
                mapNew.put(entry.getKey(), entry.getValue());
            }
        }
        // If 1000 or more entries survive, the whole cache is emptied.
        if (mapNew.size() >= MAX_CACHE_SIZE) {
            mapNew.clear();
        }
        return cachePreferencesDataSource.saveAccessPoints(mapNew);
    }

    public boolean deleteAllAccessPoints() {
        return cachePreferencesDataSource.saveAccessPoints(new HashMap<String, QoeAccessPoint>());
    }

    /**
     * Queries the API and maps the answer to one QoeAccessPoint per queried BSSID. Every
     * exception, including one from a missing body, is caught and yields an empty list.
     */
    public List<QoeAccessPoint> getAccessPoints(List<String> addressList) {
        try {
            Map<String, String> param = new HashMap<>();
            // Each address is normalized and stored under the same "bssid" key, so the map ends
            // with only the last one; callers pass single-element lists.
            for (int i = 0; i < addressList.size(); i++) {
                String bssid = addressList.get(i).replace(":", "-").toUpperCase();
                param.put("bssid", bssid);
            }

            Response<List<ApkbAccessPointDetails>> response = apkbApiManager.getReadApi(true).getAccessPointDetails(param).execute();
            List<ApkbAccessPointDetails> apkbAPs = response.body();
            // A non-2xx code is only logged. Processing goes on with whatever body came back, and
            // the code is stored in each result.
            if (!HttpUtils.is200(response.code())) {
                FonLog.e(LOG_TAG, "getAccessPoint Error: " + response.code() + " " + response.errorBody().string());
            }

            List<QoeAccessPoint> qoeAccessPoints = new ArrayList<>();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                boolean notFound = true;
                for (ApkbAccessPointDetails apkbAP : apkbAPs) {
                    // Matching compares the API's BSSID with the normalized query, so the API must
                    // return the same uppercase dash form.
                    if ((apkbAP != null) && (apkbAP.getBssid().equals(entry.getValue()))) {
                        QoeAccessPoint qoeAccessPoint = AccessPointMapper.transformApkbAccessPoint(apkbAP, entry.getValue(), response.code());
                        qoeAccessPoints.add(qoeAccessPoint);
                        cachePreferencesDataSource.updateAccessPoint(entry.getValue(), qoeAccessPoint);
                        FonLog.d(LOG_TAG, qoeAccessPoint.toString());
                        notFound = false;
                    }
                }
                // When nothing matches, a placeholder with a null SSID and score -1 is cached as
                // well, so the next lookup of that address hits the cache instead of the API.
                if (notFound) {
                    QoeAccessPoint qoeAccessPoint = AccessPointMapper.transformApkbAccessPoint(null, entry.getValue(), response.code());
                    qoeAccessPoints.add(qoeAccessPoint);
                    cachePreferencesDataSource.updateAccessPoint(entry.getValue(), qoeAccessPoint);
                    FonLog.d(LOG_TAG, qoeAccessPoint.toString());
                }
            }
            FonLog.d(LOG_TAG, Arrays.toString(qoeAccessPoints.toArray()));
            return qoeAccessPoints;
        } catch (final Exception e) {
            FonLog.e(LOG_TAG, "getAccessPoint Exception", e);
            return new ArrayList<>();
        }
    }

    /**
     * Below MAX_CACHE_SIZE entries, the stored map is returned as loaded. At or above it, the map
     * is pruned and read again, so the caller sees what was saved.
     */
    public Map<String, QoeAccessPoint> loadAccessPointsCache() {
        Map<String, QoeAccessPoint> apkbAPs = cachePreferencesDataSource.loadAccessPoints();
        if (apkbAPs.size() >= MAX_CACHE_SIZE) {
            deleteOldHotspotsAndCheckCacheSize(apkbAPs);
            return cachePreferencesDataSource.loadAccessPoints();
        }
        return apkbAPs;
    }

    /**
     * The stored credentials supply the base URL and login values for every later API call.
     */
    public void setApiCredentials(ApiCredentials apiCredentials) {
        apkbApiManager.setCredentials(apiCredentials);
    }

}
