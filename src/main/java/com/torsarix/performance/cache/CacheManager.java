/*
 * Holds at most one session report in a RAM-plus-disk DualCache under one fixed key and builds it
 * up piece by piece until it is moved into the database. Each mutator reads the cached report,
 * changes it and writes it back through putSessionReport; reads give null when nothing is stored.
 * updateSessionReportPerformance merges data for the same BSSID and otherwise starts a new report,
 * while insertCachedSessionReportIntoDB hands the report to DataBaseHelper, notifies the listeners
 * held by PerformanceManager and then empties the cache. The cache is built only in getInstance,
 * so instances must be obtained through it.
 */
package com.torsarix.performance.cache;

import android.content.Context;
import android.net.TrafficStats;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torsarix.apkb.performance_api.models.SessionReport;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.listeners.SessionReportListener;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheBuilder;

/**
 * Manager for caching SessionReports
 *
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();

    /**
     * Creates a cache manager instance
     */
    protected CacheManager() {
        // Exists only to defeat instantiation.
    }

    /**
     * Cached session report. Cache size
     */
    private static final int RAM_MAX_SIZE = 2 * 1024;
    /**
     * Passed to DualCache as the disk limit; the RAM limit above is passed the same way.
     */
    private static final int DISK_MAX_SIZE = 2 * 1024;
    /**
     * Used both as the cache name and as the only key, so the cache never holds more than one
     * report.
     */
    private static final String CACHE_NAME = "session_report_cache";

    private DualCache<SessionReportImpl> cache;

    private static CacheManager instance = null;

    /**
     * Synchronized so concurrent first calls share one instance; the cache is checked separately
     * so an instance without a cache still gets one here.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        if (instance.cache == null) {
            instance.cache = new DualCacheBuilder<>(CACHE_NAME, 404001, SessionReportImpl.class)
                    .useDefaultSerializerInRam(RAM_MAX_SIZE)
                    .useDefaultSerializerInDisk(DISK_MAX_SIZE, true);
        }
        return instance;
    }

    /**
     * Clears cached session report
     */
    public void clearSessionReport() {
        FonLog.d(TAG, "clearSessionReport");
        // Removes the single entry, after which getSessionReport and isSessionReportInCache see no
        // report.
        cache.delete(CACHE_NAME);
    }

    /**
     * Puts and stores SessionReportImpl to file and RAM cache
     */
    private void createNewSessionReport(@NonNull Context context, @NonNull PerformanceModelImpl performance) {
        try {
            // If Wi-Fi is not connected the exception is logged and nothing is stored; a null
            // basic report also stores nothing.
            SessionReportImpl sessionReport = WifiTools.retrieveBasicSessionReport(context);
            if (sessionReport != null) {
                sessionReport.setPerformance(performance);
                putSessionReport(sessionReport);
            }
        } catch (WifiNotConnectedException ex) {
            FonLog.e(TAG, "createNewSessionReport: " + ex.getMessage(), ex);
        }
    }

    /**
     * Creates and stores session report from session report model
     */
    public void createNewSessionReport(@NonNull SessionReportImpl sessionReport) {
        putSessionReport(sessionReport);
    }

    /**
     * Returns cached session report
     */
    @Nullable
    public SessionReport getSessionReport() {
        // Only an instance not built through getInstance, such as a subclass, can reach here with
        // no cache.
        if (cache != null) {
            return cache.get(CACHE_NAME);
        }
        return null;
    }

    public void insertCachedSessionReportIntoDB() {
        // The cast holds because the cache is typed to SessionReportImpl.
        SessionReportImpl sessionReport = (SessionReportImpl) getSessionReport();
        if (sessionReport != null) {
            DataBaseHelper.insertSessionReport(sessionReport);
            // Listeners run before the clear so the report they read from the cache is still
            // there.
            reportToSessionReportEndListeners();
            clearSessionReport();
        }
    }

    private void reportToSessionReportEndListeners() {
        for (SessionReportListener reportListener : ((PerformanceManager) PerformanceManager.getInstance()).getSessionReportListeners()) {
            // Each listener triggers its own cache read rather than sharing one object.
            reportListener.onSessionReportAvailable((SessionReportImpl) getSessionReport());
        }
    }

    /**
     * Saves data speed test session into file and RAM cached session report
     */
    public void insertActiveTestResult(ActiveTestResultImpl testResult) {
        // With no cached report the test result is dropped without notice; insertWifiState below
        // behaves the same.
        SessionReportImpl sessionReport = (SessionReportImpl) getSessionReport();
        if (sessionReport != null) {
            sessionReport.setActiveTestResult(testResult);
            putSessionReport(sessionReport);
        }
    }

    public void insertWifiState(WifiStateImpl wifiState) {
        SessionReportImpl sessionReport = (SessionReportImpl) getSessionReport();
        if (sessionReport != null) {
            sessionReport.addWifiState(wifiState);
            putSessionReport(sessionReport);
        }
    }

    /**
     * Indicates whether the cache contains a session report.
     *
     * @return true if the cache contains a session report that has the performance model.
     */
    public boolean isSessionReportInCache() {
        SessionReportImpl sessionReport = (SessionReportImpl) getSessionReport();
        // A report without a performance model counts as absent.
        if (sessionReport != null && sessionReport.getPerformance() != null) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the instance; failures of the cache write are logged and swallowed, so
     * callers cannot tell whether the report was stored.
     */
    private synchronized void putSessionReport(@NonNull SessionReportImpl sessionReport) {
        if (sessionReport != null) {
            FonLog.dO(TAG, "putSessionReport: ", sessionReport);

            try {
                cache.put(CACHE_NAME, sessionReport);
            } catch (Exception ex) {
                FonLog.e(TAG, "Exception in putSessionReport", ex);
            }
        }
    }

    /**
     * Updates end timestamp and total traffic of the WiFi session.
     *
     * @param endTimestamp SessionReport end timestamp
     */
    public void updateSessionReportEnd(long endTimestamp) {
        SessionReportImpl sessionReport = (SessionReportImpl) getSessionReport();
        if (sessionReport != null) {
            sessionReport.setEndTimestamp(endTimestamp);

            // Wi-Fi baseline at session start is all bytes minus mobile bytes, e.g. start total
            // 1000 and start mobile 200 give 800.
            long wifiStartBytesDL = sessionReport.getStartTotalBytesRx() - sessionReport.getStartMobileBytesRx();
            long wifiStartBytesUL = sessionReport.getStartTotalBytesTx() - sessionReport.getStartMobileBytesTx();

            // Calculate download traffic
            long totalWifiBytesDL = TrafficStats.getTotalRxBytes() > sessionReport.getStartTotalBytesRx() ? TrafficStats.getTotalRxBytes() : sessionReport.getStartTotalBytesRx(); // In case when TrafficStats.UNSUPPORTED
            // Taking the larger of current and start value means a counter that is lower than at
            // start yields zero growth instead of a negative one.
            long totalMobileBytesDL = TrafficStats.getMobileRxBytes() > sessionReport.getStartMobileBytesRx() ? TrafficStats.getMobileRxBytes() : sessionReport.getStartMobileBytesRx(); // In case when TrafficStats.UNSUPPORTED
            // Calculate upload traffic
            long totalWifiBytesUL = TrafficStats.getTotalTxBytes() > sessionReport.getStartTotalBytesTx() ? TrafficStats.getTotalTxBytes() : sessionReport.getStartTotalBytesTx(); // In case when TrafficStats.UNSUPPORTED
            long totalMobileBytesUL = TrafficStats.getMobileTxBytes() > sessionReport.getStartMobileBytesTx() ? TrafficStats.getMobileTxBytes() : sessionReport.getStartMobileBytesTx(); // In case when TrafficStats.UNSUPPORTED

            // Continuing the example, current total 5000 and mobile 1200 give 3800 Wi-Fi bytes so
            // far.
            totalWifiBytesDL = totalWifiBytesDL - totalMobileBytesDL;
            totalWifiBytesUL = totalWifiBytesUL - totalMobileBytesUL;

            // Subtracting the baseline leaves traffic of this session only: 3800 − 800 = 3000.
            totalWifiBytesDL = totalWifiBytesDL - wifiStartBytesDL;
            totalWifiBytesUL = totalWifiBytesUL - wifiStartBytesUL;

            // A negative result is stored as −1.
            long totalBytesDL = totalWifiBytesDL >= 0 ? totalWifiBytesDL : -1;
            long totalBytesUL = totalWifiBytesUL >= 0 ? totalWifiBytesUL : -1;

            sessionReport.setTotalBytesDL(totalBytesDL);
            sessionReport.setTotalBytesUL(totalBytesUL);

            putSessionReport(sessionReport);
        }
    }

    public void updateSessionReportPerformance(Context context, PerformanceModelImpl performance) {
        // Performance data without a BSSID is ignored entirely.
        if (performance == null || performance.getBssid() == null) {
            return;
        }
        SessionReportImpl sessionReport = (SessionReportImpl) getSessionReport();
        if (sessionReport != null) {
            // Same BSSID merges into the cached report; a different one creates a new report that
            // is put under the same key, replacing the cached one.
            if (performance.getBssid().equals(sessionReport.getBssid())) {
                sessionReport.updatePerformanceModel(performance);
                putSessionReport(sessionReport);
            } else {
                createNewSessionReport(context,performance);
            }
        } else {
            createNewSessionReport(context,performance);
        }
    }

}
