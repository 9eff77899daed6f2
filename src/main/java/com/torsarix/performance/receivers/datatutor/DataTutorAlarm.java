/*
 * Writes one data-usage report per day and then sets the baseline for the next day. The alarm set
 * by setupAlarm fires shortly after midnight and the work moves to a background thread. There,
 * storeDailyCounters records the bytes used since the stored baseline, and restartCounters then
 * saves a fresh baseline. TrafficStats counters restart at boot, so both steps add the
 * "totalTraffic" and "mobileTraffic" amounts carried by the other receivers. The order matters:
 * resetting the baseline first would make each report close to zero.
 */
package com.torsarix.performance.receivers.datatutor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.DataReport;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;

import java.util.Calendar;

public class DataTutorAlarm extends BroadcastReceiver{

	private static final String TAG = DataTutorAlarm.class.getSimpleName();
	/**
	 * setupAlarm and cancelAlarm use the same code and intent, so cancel matches the PendingIntent
	 * that was scheduled.
	 */
	private static int REQUEST_CODE_DATATUTORALARM = 1;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		FonLog.i("DATA TUTOR", "onReceive");
		final PerformanceManager manager = (PerformanceManager) PerformanceManager.getInstance();
		
		if (!manager.isRunning()) {
			FonLog.i(TAG, "Performance library is not running");
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run () {
				onReceiveBackground(context, intent);
			}
		}).start();

	}

	private void onReceiveBackground(Context context, Intent intent){
		FonLog.i("DATA TUTOR", "onReceive");
		storeDailyCounters(context);
		restartCounters(context);
	}

	/**
	 * The baseline is the current counters plus the carried totals. The Wi-Fi share is derived as
	 * total minus mobile: for example, total 900 and mobile 300 give 600.
	 */
	public void restartCounters(Context context){
			// Snapshot stanja koje kasnije oduzimamo da bi dobili dnevni broj bajtova
			long rxtxToAdd = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() + GeneralTools.getLongPreference(context, "totalTraffic", 0); //snapshot + akumulirani saobracaj ako je uredjaj bio iskljucen
			// The ternary compares the mobile sum with zero. When the live counters read zero, the
			// snapshot saved by WifiChangeReceiver is used instead.
			long rxtxMobileToAdd = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes() != 0 ? TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes() : GeneralTools.getLongPreference(context, "mobileTrafficInReceiver", 0);
			rxtxMobileToAdd += GeneralTools.getLongPreference(context, "mobileTraffic", 0);
			GeneralTools.setLongPreference(context, "totalTrafficBeforeRestart", rxtxToAdd);  
			GeneralTools.setLongPreference(context, "mobileTrafficBeforeRestart", rxtxMobileToAdd);
			GeneralTools.setLongPreference(context, "wifiTrafficBeforeRestart", rxtxToAdd - rxtxMobileToAdd);
	}

	private void storeDailyCounters(Context context){
		long totalDiff;
		long mobileDiff;
		long wifiDiff;
		// With no earlier report there is nothing to measure against, so the first report records
		// zeros.
		if (DataBaseHelper.getDataReportCount() == 0){
			totalDiff = mobileDiff = wifiDiff = 0;
		}
		else{
			// For example, counters of 5,000 plus 1,000 carried, minus a baseline of 4,000, give
			// 2,000 bytes for the day.
			totalDiff = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() + GeneralTools.getLongPreference(context, "totalTraffic", 0) - GeneralTools.getLongPreference(context, "totalTrafficBeforeRestart", 0);
			mobileDiff = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes() != 0 ? TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes() : GeneralTools.getLongPreference(context, "mobileTrafficInReceiver", 0);
			mobileDiff += GeneralTools.getLongPreference(context, "mobileTraffic", 0) - GeneralTools.getLongPreference(context, "mobileTrafficBeforeRestart", 0);
			wifiDiff = totalDiff - mobileDiff;
		}
		DataReport dataReport = new DataReport(System.currentTimeMillis(), totalDiff, mobileDiff, wifiDiff);
		DataBaseHelper.insertDataReport(dataReport);
	}

	/**
	 * Fires at 00:01 today, or at 00:01 tomorrow if that time has passed (for example, set at
	 * 14:30 it fires the next day). It then repeats daily and wakes the device. Seconds and
	 * milliseconds keep their current values.
	 */
	public static void setupAlarm(Context context){
		Intent intentDataTutorAlarm = new Intent(context, DataTutorAlarm.class);
		PendingIntent dailyCounters = PendingIntent.getBroadcast(context, REQUEST_CODE_DATATUTORALARM, intentDataTutorAlarm, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 1);
		
		if(calendar.getTimeInMillis() < System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, dailyCounters);
	}
	
	public static void cancelAlarm(Context context){
		Intent intentDataTutorAlarm = new Intent(context, DataTutorAlarm.class);
		PendingIntent dailyCounters = PendingIntent.getBroadcast(context, REQUEST_CODE_DATATUTORALARM, intentDataTutorAlarm, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(alarmManager != null)
			alarmManager.cancel(dailyCounters);
	}

}
