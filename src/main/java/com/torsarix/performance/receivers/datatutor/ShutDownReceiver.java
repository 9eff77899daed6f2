/*
 * Before shutdown, adds this boot's TrafficStats totals to the carried "totalTraffic" and
 * "mobileTraffic" preferences. DataTutorAlarm adds these after the counters restart at the next
 * boot. It also zeroes the snapshots that WifiChangeReceiver keeps.
 */
package com.torsarix.performance.receivers.datatutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;

public class ShutDownReceiver extends BroadcastReceiver {

	private static String TAG = ShutDownReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		FonLog.i("SHUT DOWN", "onReceive");
		final PerformanceManager manager = (PerformanceManager) PerformanceManager.getInstance();
		
		if (!manager.isRunning()) {
			FonLog.i(TAG, "Performance library is not running");
			return;
		}
		
		// goAsync keeps the process alive until the totals are saved.
		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run () {
				onReceiveBackground(context, intent);
				pendingResult.finish();
			}
		}).start();
	}

	private void onReceiveBackground(Context context, Intent intent){
		FonLog.i("SHUT DOWN", "onReceiveBackground");
		long totalTxRx = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		long mobileTrafficTxRx = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
		long carriedTotalTraffic = GeneralTools.getLongPreference(context, "totalTraffic", 0);
		long carriedMobileTraffic = GeneralTools.getLongPreference(context, "mobileTraffic", 0);
		// For example, 3,000 bytes this boot plus 10,000 carried stores 13,000.
		GeneralTools.setLongPreference(context, "totalTraffic", totalTxRx + carriedTotalTraffic);  
		GeneralTools.setLongPreference(context, "mobileTraffic", mobileTrafficTxRx + carriedMobileTraffic);
		// These snapshots belong to the boot that is ending and are cleared so they cannot be
		// added again after restart.
		GeneralTools.setLongPreference(context, "totalTrafficInReceiver", 0);  
		GeneralTools.setLongPreference(context, "mobileTrafficInReceiver", 0);
		GeneralTools.setLongPreference(context, "wifiTrafficInReceiver", 0);
	}
}
