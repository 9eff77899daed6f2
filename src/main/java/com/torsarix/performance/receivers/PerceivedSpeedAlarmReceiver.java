/*
 * Samples the device traffic counters about every five seconds to estimate WiFi download and
 * upload speed. setupAlarm schedules a one-shot alarm; each delivery, if the library is running,
 * takes a sample on a background thread and schedules the next alarm. WiFi bytes are derived as
 * total minus mobile bytes and compared with the previous sample kept in static fields. A valid
 * reading updates the cached session report, sends a broadcast and notifies every registered
 * PerformanceListener.
 */
package com.torsarix.performance.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.listeners.PerformanceListener;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.WifiTools;

public class PerceivedSpeedAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = PerceivedSpeedAlarmReceiver.class.getSimpleName();

    /**
     * Static so that the previous sample survives from one receiver instance to the next.
     */
    private static long previousMobileRxBytes = 0;
    private static long previousMobileTxBytes = 0;
    private static long previousTotalRxBytes = 0;
    private static long previousTotalTxBytes = 0;
    private static long previousTimestamp = 0;

    public PerceivedSpeedAlarmReceiver() {

    }

    public static void setupAlarm(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                new Intent(context, PerceivedSpeedAlarmReceiver.class),
                0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so while it sleeps the gap can exceed 10 s, and
        // getPerceivedSpeed then discards that sample.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 5 * 1000, pendingIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        FonLog.i(TAG, "onReceive");

        // Check if library is initialized
        if (!((PerformanceManager) PerformanceManager.getInstance()).isRunning()) {
            FonLog.i(TAG, "Performance library is not running");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                FonLog.i("PERFORMANCE", "performance alarm is running");
                getPerceivedSpeed(context);

                // Re-setup alarm
                PerceivedSpeedAlarmReceiver.setupAlarm(context);
            }
        }).start();
    }

    private void getPerceivedSpeed(Context context) {
        // Get values
        long currentMobileRxBytes = TrafficStats.getMobileRxBytes(); // in bytes
        long currentMobileTxBytes = TrafficStats.getMobileTxBytes(); // in bytes
        long currentTotalRxBytes = TrafficStats.getTotalRxBytes(); // in bytes (mobile + Wifi)
        long currentTotalTxBytes = TrafficStats.getTotalTxBytes(); // in bytes (mobile + Wifi)

        // On the first call previousTimestamp is 0, so the elapsed time equals the current epoch
        // time and the window check below rejects it.
        long elapsedTimeMillis = System.currentTimeMillis() - previousTimestamp; // in millis

        // Only when connected to wifi and the elapsed time between perceived speed checks
        // is between 1s and 10s
        if (WifiTools.isConnectedToWifi(context) && elapsedTimeMillis > 1000
                && elapsedTimeMillis < 10000
                && !isErrorHappening(currentMobileRxBytes, currentMobileTxBytes)) {

            long previousWifiRxBytes = previousTotalRxBytes - previousMobileRxBytes;
            long previousWifiTxBytes = previousTotalTxBytes - previousMobileTxBytes;
            // Integer division: the window requires more than 1000 ms, so the result is at least 1
            // and never 0, but 2,999 ms still counts as 2 s.
            long elapsedTimeSeconds = elapsedTimeMillis / 1000;
            // Example: 512,000 WiFi bytes received over 2,500 ms gives 512,000 / 2 = 256,000,
            // times 8 = 2,048,000, divided by 1024 = 2000. The division by seconds comes before
            // the multiplication, so remainders are dropped at each step.
            long downloadKbps = ((currentTotalRxBytes - currentMobileRxBytes - previousWifiRxBytes) / elapsedTimeSeconds * 8) / 1024;
            long uploadKbps = ((currentTotalTxBytes - currentMobileTxBytes - previousWifiTxBytes) / elapsedTimeSeconds * 8) / 1024;

            try {

                PerformanceModelImpl performanceModel = new PerformanceModelImpl(
                        WifiTools.getBssid(context),
                        downloadKbps,
                        uploadKbps,
                        WifiTools.getLinkSpeed(context),
                        WifiTools.getLinkSpeed(context));

                FonLog.d(TAG, performanceModel.toString());

                // The cache is updated before the listeners are notified, so the session report
                // they receive already carries this model.
                CacheManager.getInstance().updateSessionReportPerformance(context, performanceModel);

                FonLog.i("PERFORMANCE", "Performance Data available");
                Intent intent = new Intent();
                // The broadcast carries only its action, with no extras.
                intent.setAction("fon.sdk.QOE_ADVICE_AVAILABLE");
                context.sendBroadcast(intent);

                // Notify connected performance listeners for new perceived speed
                for (PerformanceListener performanceListener : ((PerformanceManager) PerformanceManager.getInstance()).getPerformanceListeners()) {
                    performanceListener.onPerformanceAvailable(
                            performanceModel,
                            (SessionReportImpl) CacheManager.getInstance().getSessionReport());
                }

            } catch (WifiNotConnectedException e) {
                e.printStackTrace();
            }
        }

        // Update previous values
        previousMobileRxBytes = currentMobileRxBytes;
        previousMobileTxBytes = currentMobileTxBytes;
        previousTotalRxBytes = currentTotalRxBytes;
        previousTotalTxBytes = currentTotalTxBytes;
        previousTimestamp = System.currentTimeMillis();
    }

    private boolean isErrorHappening(long currentMobileRx, long currentMobileTx) {
        // Treats any change of the mobile RX or TX counter between zero and non-zero since the
        // last sample as an error. Example: a previous mobile RX of 0 and a current one of 5,000
        // return true, so that sample is skipped.
        return ((previousMobileRxBytes != 0) && (currentMobileRx == 0)) ||
                ((previousMobileRxBytes == 0) && (currentMobileRx != 0)) ||
                ((previousMobileTxBytes != 0) && (currentMobileTx == 0)) ||
                ((previousMobileTxBytes == 0) && (currentMobileTx != 0));
    }
}
