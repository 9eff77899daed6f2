/*
 * Re-arms the daily data-usage alarm after a boot broadcast, but only while the library is running
 * and the "dataTutorOn" preference is true; the preference is read on a separate thread.
 */
package com.torsarix.performance.receivers.datatutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;

public class BootBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, final Intent intent) {
		FonLog.i("BOOT", "onReceive");
		final PerformanceManager manager = (PerformanceManager) PerformanceManager.getInstance();
		
		if (!manager.isRunning()) {
			FonLog.i("BOOT RECEIVER", "Performance library is not running");
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run () {
				onReceiveBackground (context, intent);
			}
		}).start();
	}

	private void onReceiveBackground(Context context, Intent intent){
		FonLog.i("BOOT", "onReceiveBackground");
		// AlarmManager alarms do not survive a reboot, so the alarm must be registered again here.
		if(GeneralTools.getBooleanPreference(context, "dataTutorOn", false))
			DataTutorAlarm.setupAlarm(context);
	}
}
