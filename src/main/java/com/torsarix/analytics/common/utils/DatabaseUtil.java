package com.torsarix.analytics.common.utils;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.geolocation.databasemodels.AwsConfigModel;
import com.torsarix.analytics.geolocation.databasemodels.LogItem;
import com.torsarix.analytics.geolocation.databasemodels.ReportModel;
import com.torsarix.analytics.geolocation.databasemodels.StateInformation;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtil {
    private static final String TAG = "com.torsarix.analytics.common.utils.DatabaseUtil";

    private static synchronized void storeDBModel(SugarRecord report) {
        try {
            report.save();
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in storeDBModel "+ex, ex);
        }
    }
    private static synchronized <T> T findById(Class<T> tClass) {
        T dbRecord = null;
        try {
            dbRecord = SugarRecord.findById(tClass, 1L);
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in findById "+ex, ex);
        }
        return dbRecord;
    }

    private static synchronized <T> List<T> findByLimit(Class<T> tClass, int limit) {
        List<T> list = new ArrayList<>();

        try {
            list = SugarRecord.find(tClass,
                    null, null, null, null, (limit == 0) ? null : Integer.toString(limit));
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in findByLimit "+ex, ex);
        }
        return list;
    }

    private static synchronized <T> int deleteMultipleItems(Class<T> tClass, long limit_id) {
        int deletedItemCount = 0;
        try {
            deletedItemCount = SugarRecord.deleteAll(tClass, "id <= ?", Long.toString(limit_id));
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in deleteMultipleItems "+ex, ex);
        }
        return deletedItemCount;
    }

    private static synchronized <T> long getItemCount(Class<T> tClass) {
        long itemCount = 0;
        try {
            itemCount = SugarRecord.count(tClass);
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in getItemCount "+ex, ex);
        }
        return itemCount;
    }

    private static synchronized <T> void deleteAllItems(Class<T> tClass) {
        try {
            SugarRecord.deleteAll(tClass);
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in deleteAllItems "+ex, ex);
        }
    }

    private static synchronized <T> List<T> listAll(Class<T> tClass) {
        List<T> list = new ArrayList<>();

        try {
            list = SugarRecord.listAll(tClass);
        } catch (Exception ex) {
            FonLog.e(TAG, "Exception in listAll "+ex, ex);
        }
        return list;
    }

    public synchronized static AwsConfigModel getAwsConfigModel() {
        List<AwsConfigModel> items = findByLimit(AwsConfigModel.class, 1);
        if (items != null && !items.isEmpty()) {
            return items.get(0);
        }
        return null;
    }

    public synchronized static void updateAwsConfigModel(AwsConfigModel model) {
        // First remove earlier models
        deleteAwsConfigModel();

        model.lastUpdateTimestamp = System.currentTimeMillis();
        storeDBModel(model);
    }

    public synchronized static void deleteAwsConfigModel() {
        List<AwsConfigModel> items = findByLimit(AwsConfigModel.class, 1);
        if (items != null && !items.isEmpty()) {
            for (AwsConfigModel model : items) {
                model.delete();
            }
        }
    }

    public synchronized static StateInformation getStateInfo() {
        StateInformation item = findById(StateInformation.class);
        if (item == null) {
            return new StateInformation();
        }
        return item;
    }

    public synchronized static void updateStateInfo(StateInformation information) {
        StateInformation item = findById(StateInformation.class);
        if (item != null) {
            item.setStateInformation(information);
            storeDBModel(item);
        } else {
            storeDBModel(information);
        }
    }

    public synchronized static boolean storeReport(ReportModel report) {
        if (getReportCount() < 5000) {
            storeDBModel(report);
            return true;
        }
        return false;
    }

    public synchronized static List<ReportModel> getReports(int limit) {
        return findByLimit(ReportModel.class, limit);
    }

    public synchronized static long getReportCount() {
        return getItemCount(ReportModel.class);
    }

    public synchronized static void removeReports(int count) {
        List<ReportModel> reports = findByLimit(ReportModel.class, count);
        if (reports != null && !reports.isEmpty()) {
            long last_id = 0;
            ReportModel lastReport = reports.get(reports.size() - 1);
            if (lastReport != null) {
                Long report_id = lastReport.getId();
                if (report_id != null) {
                    last_id = report_id;
                    int removedLogCount = deleteMultipleItems(ReportModel.class, last_id);
                    FonLog.d(TAG, removedLogCount+" reports have been removed.");
                }
            }
        }
    }

    public synchronized static <T> T getLastItem(Class<T> tClass) {
        if (getItemCount(tClass) > 0) {
            return SugarRecord.find(tClass,
                    null, null, null, "id DESC", "1").get(0);
        }
        return null;
    }

    public synchronized static void clearLogs() {
        deleteAllItems(LogItem.class);
    }
    public synchronized static void storeLog(LogItem logItem) {
        if (LogItem.count(LogItem.class) > 250) {
            FonLog.d(TAG, "Reached to the limit of 250 logs");
            // clear 100 logs
            int removeItems = 100;

            FonLog.d(TAG, "Removing first "+removeItems+" logs");
            List<LogItem> items = findByLimit(LogItem.class, removeItems);
            if (items != null && items.size() > 0) {
                long last_id = 0;
                LogItem lastReport = items.get(items.size() - 1);
                if (lastReport != null) {
                    Long report_id = lastReport.getId();
                    if (report_id != null) {
                        last_id = report_id;
                        int removedLogCount = deleteMultipleItems(LogItem.class, last_id);
                        FonLog.d(TAG, removedLogCount+" number of logs are removed.");
                        if (removedLogCount > 0) {
                            storeDBModel(logItem);
                        }
                    }
                }
            }
        } else {
            storeDBModel(logItem);
        }
    }

    public synchronized static List<LogItem> getLogs(int limit) {
        return findByLimit(LogItem.class, limit);
    }
}
