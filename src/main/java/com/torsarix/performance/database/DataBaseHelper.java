/*
 * Static helpers over the DBFlow Performance database for data reports, Wi-Fi states, AWS config
 * and session reports. Most inserts and single deletes are queued with beginTransactionAsync and
 * return before the row is written, while queries, deleteWifiStates, deleteDataReports,
 * deleteSessionReports and updateSessionReportEndTimestamp run on the calling thread. A session
 * report is written together with its performance model, device info, active test result and Wi-Fi
 * states, and deleted with all of these except device info. insertSessionReport rejects reports
 * failing WifiTools validation, reports not starting after the last stored one, and any report
 * once 5000 are stored.
 */
package com.torsarix.performance.database;

import android.support.annotation.Nullable;

import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.DataReport;
import com.torsarix.performance.models.DataReport_Table;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.SessionReportImpl_Table;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.models.WifiStateImpl_Table;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.Collections;
import java.util.List;

/**
 * Performance database helper
 *
 */
public class DataBaseHelper {
    private static final String TAG = DataBaseHelper.class.getSimpleName();

    /**
     * Null entries are skipped; a null list throws.
     */
    public static void deleteDataReports(List<DataReport> dataReports) {
        for (DataReport dataReport : dataReports) {
            if (dataReport != null) {
                dataReport.delete();
            }
        }
    }

    public static void deleteSessionReport(final long _id) {
        // The lookup runs inside the queued transaction, so the row is read when the transaction
        // executes, not when this method is called.
        FlowManager.getDatabase(PerformanceDataBase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                SessionReportImpl sessionReport = SQLite.select().from(SessionReportImpl.class)
                        .where(SessionReportImpl_Table._id.is(_id))
                        .querySingle();
                // A missing report (null) is skipped there.
                deleteSessionReports(Collections.singletonList(sessionReport));
            }
        }).build().execute();
    }

    /**
     * Child rows are deleted before the report row; the device info record is left in place.
     */
    public static void deleteSessionReports(List<SessionReportImpl> sessionReports) {
        for (SessionReportImpl sessionReport : sessionReports) {
            if (sessionReport != null) {
                if (sessionReport.getPerformance() != null) {
                    ((PerformanceModelImpl) sessionReport.getPerformance()).delete();
                }
                if (sessionReport.getActiveTestResult() != null) {
                    ((ActiveTestResultImpl) sessionReport.getActiveTestResult()).delete();
                }
                // Each Wi-Fi state row attached to the report is deleted one by one.
                if (sessionReport.getWifiStates() != null) {
                    for (WifiStateImpl wifiState : sessionReport.getWifiStates()) {
                        wifiState.delete();
                    }
                }
                sessionReport.delete();
            }
        }
    }

    /**
     * DBFlow save inserts the row or updates it if it already exists.
     */
    public static void insertAwsConfigModel(final AwsConfigModel awsConfigModel) {
        if (awsConfigModel != null) {
            FlowManager.getDatabase(PerformanceDataBase.class).beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    awsConfigModel.save();
                }
            }).build().execute();
        }
    }

    /**
     * Validation runs on the calling thread and changes the passed object before the async save.
     */
    public static void insertDataReport(DataReport dataReport) {
        if (dataReport != null) {
            final DataReport validateDataReport = validateDataReport(dataReport);
            FlowManager.getDatabase(PerformanceDataBase.class).beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    validateDataReport.save();
                }
            }).build().execute();
        }
    }

    public static void insertWifiState(final WifiStateImpl wifiState) {
        if (wifiState != null) {
            FlowManager.getDatabase(PerformanceDataBase.class).beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    wifiState.save();
                }
            }).build().execute();
        }
    }

    public static void deleteWifiState(final WifiStateImpl wifiState) {
        if (wifiState != null) {
            FlowManager.getDatabase(PerformanceDataBase.class).beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    wifiState.delete();
                }
            }).build().execute();
        }
    }

    /**
     * Sorted by _id descending, so the newest row comes first.
     */
    public static List<WifiStateImpl> getWifiStates() {
        return SQLite.select()
                .from(WifiStateImpl.class)
                .orderBy(WifiStateImpl_Table._id, false)
                .queryList();
    }

    /**
     * Removes every Wi-Fi state row at once, synchronously.
     */
    public static void deleteWifiStates() {
        SQLite.delete()
                .from(WifiStateImpl.class)
                .query();
    }

    public static void insertSessionReport(final SessionReportImpl sessionReport) {
        if (sessionReport != null && WifiTools.isValidSessionReport(sessionReport)) {
            // Count and last report are read synchronously before queuing, so they reflect only
            // rows already written.
            final long sessionReportCount = getSessionReportCount();
            SessionReportImpl lastStoredSession = getLastStoredSessionReport();
            // A report whose start is not later than the last stored one is refused, e.g. last
            // start 1000 rejects 1000 but accepts 1001.
            if (lastStoredSession != null && lastStoredSession.getStartTimestamp() >= sessionReport.getStartTimestamp()) {
                FonLog.d(TAG, "Cannot store report -> Session is already stored");
            } else if (sessionReportCount < 5000) {
                // All parts of the report are written in one transaction.
                FlowManager.getDatabase(PerformanceDataBase.class).beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {

                        // Saving Performance-data
                        if (sessionReport.getPerformance() != null) {
                            ((PerformanceModelImpl) sessionReport.getPerformance()).insert();
                        }
                        // Saving Device-Info
                        if (sessionReport.getDeviceInfo() != null) {
                            // Device info uses save rather than insert, so an existing row is
                            // updated instead of duplicated.
                            sessionReport.getDeviceInfo().save();
                        }
                        // Saving Active-Test-result
                        if (sessionReport.getActiveTestResult() != null) {
                            ((ActiveTestResultImpl) sessionReport.getActiveTestResult()).insert();
                        }
                        // Saving Wifi-State
                        List<WifiStateImpl> states = sessionReport.getWifiStates();

                        // The report row is inserted before its Wi-Fi states so each state can be
                        // linked to it.
                        sessionReport.insert();

                        if (states != null) {
                            for (int index = 0; states.size() > index; index++) {

                                // Each state is linked to the inserted report and then saved.
                                states.get(index).associateSessionReport(sessionReport);
                                states.get(index).save();
                            }
                        }

                        FonLog.dO(TAG, "insertSessionReport(), SessionReportImpl: ", sessionReport);

                    }
                }).success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        // Counted after the transaction succeeds, so the logged total includes
                        // this report.
                        FonLog.d(TAG, "# Report is added # \nReportsReady: " + getSessionReportCount());
                    }
                }).build().execute();
            } else {
                // Limit branch: the report is dropped, only logged.
                FonLog.d(TAG, "Cannot store report -> Limit is reached " + sessionReportCount + " >= 5000");
            }

        } else {
            FonLog.d(TAG, "Cannot store report -> Session report is wrong");
        }
    }

    public static AwsConfigModel getAwsConfigModel() {
        return SQLite.select().from(AwsConfigModel.class).querySingle();
    }

    public static List<DataReport> getDataReports() {
        return SQLite.select().from(DataReport.class).orderBy(DataReport_Table._id, false).queryList();
    }

    public static long getDataReportCount() {
        return SQLite.selectCountOf().from(DataReport.class).count();
    }

    @Nullable
    public static List<SessionReportImpl> getSessionReports(int onePartSize) {
        // No ordering is given, so which rows make up a part is left to SQLite.
        return SQLite.select().from(SessionReportImpl.class).limit(onePartSize).queryList();
    }

    @Nullable
    public static List<SessionReportImpl> getSessionReports(String bssid) {
        return SQLite.select()
                .from(SessionReportImpl.class)
                .where(SessionReportImpl_Table.bssid.is(bssid))
                .queryList();
    }

    @Nullable
    public static SessionReportImpl getLastStoredSessionReport() {
        // The row with the largest _id; insertSessionReport uses its start timestamp to refuse
        // duplicates.
        return SQLite.select().from(SessionReportImpl.class).limit(1).orderBy(SessionReportImpl_Table._id, false).querySingle();
    }

    public static long getSessionReportCount() {

        return SQLite.selectCountOf()
                .from(SessionReportImpl.class)
                .count();
    }

    /**
     * Only the first matching case applies: total below mobile clamps mobile to total (total 100,
     * mobile 150 → mobile 100); otherwise negative mobile becomes −1 and Wi-Fi takes the total;
     * otherwise negative Wi-Fi becomes −1.
     */
    private static DataReport validateDataReport(DataReport dataReport) {
        if (dataReport.getTotalTraffic() < dataReport.getMobileTraffic()) {
            dataReport.setMobileTraffic(dataReport.getTotalTraffic());
        } else if (dataReport.getMobileTraffic() < 0) {
            dataReport.setMobileTraffic(-1L);
            dataReport.setWifiTraffic(dataReport.getTotalTraffic());
        } else if (dataReport.getWifiTraffic() < 0) {
            dataReport.setWifiTraffic(-1L);
        }
        return dataReport;
    }

    public static void updateSessionReportEndTimestamp(SessionReportImpl sessionReport, long endTimestamp) {
        // Updates only the endTimestamp column of the row matching the report's _id,
        // synchronously.
        SQLite.update(SessionReportImpl.class)
                .set(Condition.column(SessionReportImpl_Table.endTimestamp.getNameAlias()).is(endTimestamp))
                .where(Condition.column(SessionReportImpl_Table._id.getNameAlias()).is(sessionReport.get_id()))
                .querySingle();
    }
}
