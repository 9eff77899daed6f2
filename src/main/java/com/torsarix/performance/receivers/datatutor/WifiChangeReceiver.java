/*
 * Keeps the carried "totalTraffic" and "mobileTraffic" preferences in step across Wi-Fi toggles by
 * snapshotting TrafficStats around state changes. If a counter reads zero after a change, the
 * snapshot taken before it is added to the carried value. Broadcasts are queued on one shared
 * background thread, so they are handled one at a time in arrival order. Models in
 * problematicDevices use a flag-based pair of steps; every other device follows the Wi-Fi state in
 * the intent.
 */
package com.torsarix.performance.receivers.datatutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiChangeReceiver extends BroadcastReceiver {

	/**
	 * Compared with Build.MODEL to choose the flag-based path.
	 */
	ArrayList<String> problematicDevices = new ArrayList<String>();

	/**
	 * Static, so every receiver instance shares one queue. A single thread keeps the preference
	 * read-add-write steps from overlapping.
	 */
	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		FonLog.i("WIFI CHANGE", "onReceive");
		final PerformanceManager manager = (PerformanceManager) PerformanceManager.getInstance();

		if (!manager.isRunning()) {
			FonLog.i("WIFI CHANGE", "Performance library is not running");
			return;
		}

		BACKGROUND.execute(new Runnable() {
			@Override
			public void run () {
				onReceiveBackground (context, intent);
			}
		});
	}

	private void onReceiveBackground (Context context, Intent intent){
		FonLog.i("WIFI CHANGE", "onReceiveBackground");


		long totalTxRx = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		long mobileTrafficTxRx = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
		long wifiOnlyTrafficTxRx = totalTxRx - mobileTrafficTxRx;
		String model = Build.MODEL;
		addProblematicDevices();
		if(problematicDevices.contains(model)){
			// The first event stores a snapshot and sets the flag. A later event with mobile
			// receive bytes under 100 adds that snapshot to the carried total and clears the flag.
			// The total branch also tests the mobile counter.
			if(TrafficStats.getMobileRxBytes() < 100 && GeneralTools.getBooleanPreference(context, "firstTimeFlagTotal", false)){
				GeneralTools.setLongPreference(context, "totalTraffic", GeneralTools.getLongPreference(context, "totalTrafficInReceiver", 0) + GeneralTools.getLongPreference(context, "totalTraffic", 0));
				GeneralTools.setBooleanPreference(context, "firstTimeFlagTotal", false);
			} else{
				GeneralTools.setLongPreference(context, "totalTrafficInReceiver", TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
				GeneralTools.setBooleanPreference(context, "firstTimeFlagTotal" , true);
			}
			if(TrafficStats.getMobileRxBytes() < 100 && GeneralTools.getBooleanPreference(context, "firstTimeFlagMobile", false)){
				GeneralTools.setLongPreference(context, "mobileTraffic", GeneralTools.getLongPreference(context, "mobileTrafficInReceiver", 0) + GeneralTools.getLongPreference(context, "mobileTraffic", 0));
				GeneralTools.setBooleanPreference(context, "firstTimeFlagMobile", false);
			}
			else{
				GeneralTools.setLongPreference(context, "mobileTrafficInReceiver", mobileTrafficTxRx);
				GeneralTools.setBooleanPreference(context, "firstTimeFlagMobile", true);
			}
		}
		else{
			switch(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)){
			// Saves the Wi-Fi and total counts while Wi-Fi is going down, for use once it is
			// disabled.
			case WifiManager.WIFI_STATE_DISABLING:
				GeneralTools.setLongPreference(context, "wifiTrafficInReceiver", wifiOnlyTrafficTxRx);
				GeneralTools.setLongPreference(context, "totalTrafficInReceiver", totalTxRx);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				// For example, with 8,000 total and 5,000 Wi-Fi saved: a total of 0 carries 8,000,
				// and a non-zero total with no Wi-Fi share carries 5,000.
				if(totalTxRx == 0)
					GeneralTools.setLongPreference(context, "totalTraffic", GeneralTools.getLongPreference(context, "totalTrafficInReceiver", 0) + GeneralTools.getLongPreference(context, "totalTraffic", 0));
				else if(wifiOnlyTrafficTxRx == 0)
					GeneralTools.setLongPreference(context, "totalTraffic", GeneralTools.getLongPreference(context, "wifiTrafficInReceiver", 0) + GeneralTools.getLongPreference(context, "totalTraffic", 0));
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				GeneralTools.setLongPreference(context, "mobileTrafficInReceiver", mobileTrafficTxRx);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				// The snapshot taken at ENABLING is carried when the mobile counters read zero or
				// less once Wi-Fi is up.
				if(mobileTrafficTxRx <= 0)
					GeneralTools.setLongPreference(context, "mobileTraffic", GeneralTools.getLongPreference(context, "mobileTrafficInReceiver", 0) + GeneralTools.getLongPreference(context, "mobileTraffic", 0));
				break;
			}
		}
	}

	private void addProblematicDevices() {
	}
}
