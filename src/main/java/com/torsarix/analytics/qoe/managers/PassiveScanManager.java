/*
 * Holds the current passive scan snapshot (Wi-Fi model, cell network and last detected activities)
 * and announces each change twice. It sends a broadcast with action ACTION_QOE_BROADCAST carrying
 * a timestamp and the type "ADVANCED", and it calls each listener held by ListenersManager.
 * setPassiveScan creates the snapshot and must run before any change method, because those methods
 * modify the existing object. setContext must be called for the broadcast to go out; without it,
 * only listeners are notified.
 */
package com.torsarix.analytics.qoe.managers;

import android.content.Context;
import android.content.Intent;

import com.torsarix.analytics.common.managers.ListenersManager;
import com.torsarix.analytics.qoe.listeners.PassiveScanListener;
import com.torsarix.analytics.qoe.models.PassiveScanImpl;
import com.torsarix.analytics.qoe.models.wifi.WifiModelImpl;
import com.torsarix.apkb.analytics_api.models.CellNetwork;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public class PassiveScanManager {

	private PassiveScanImpl passiveScan;

	private Context context;
	public static final String ACTION_QOE_BROADCAST = "fon.sdk.QOE_ADVICE_AVAILABLE";
	public static final String EXTRA_QOE_BROADCAST_TYPE= "EXTRA_QOE_BROADCAST_TYPE";
	public static final String EXTRA_QOE_BROADCAST_TS= "EXTRA_QOE_BROADCAST_TS";

	protected PassiveScanManager() {

	}

	private static PassiveScanManager instance = null;

	public static PassiveScanManager getInstance() {
		if(instance == null) {
			instance = new PassiveScanManager();
		}

		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void sendOnDataAvailableBroadcast() {

		// The intent names no target class, so any receiver registered for the action gets it.
		Intent i = new Intent();
		i.putExtra(EXTRA_QOE_BROADCAST_TS, System.currentTimeMillis());
		i.putExtra(EXTRA_QOE_BROADCAST_TYPE, "ADVANCED");
		i.setAction(ACTION_QOE_BROADCAST);

		if(context != null) {
			context.sendBroadcast(i);
		}
	}


	public void registerPassiveScanListener(PassiveScanListener passiveScanListener) {
		ListenersManager.getInstance().registerPassiveScanListener(passiveScanListener);
	}

	public void unregisterPassiveScanListener(PassiveScanListener passiveScanListener) {
		ListenersManager.getInstance().unregisterPassiveScanListener(passiveScanListener);
	}

	public PassiveScan getPassiveScan() {
		return passiveScan;
	}

	public void setPassiveScan(WifiModelImpl wifiModel, CellNetwork currentCellNetwork) {
		// The activity list is read from ActivityRecognitionManager at this moment; later activity
		// updates reach the snapshot only through changeLastKnownDetectedActivities.
		this.passiveScan = new PassiveScanImpl(wifiModel, currentCellNetwork, ActivityRecognitionManager.getInstance().getLastKnownDetectedActivities());
		sendOnDataAvailableBroadcast();
		// Fire Listeners
		for(PassiveScanListener listener : ListenersManager.getInstance().getPassiveScanListeners())
			listener.onPassiveScanAvailable(passiveScan);
	}

	public void changeWifiModel(WifiModelImpl wifiModel) {
		// Modifies the existing snapshot in place, so listeners receive the same object on every
		// notification.
		this.passiveScan.setWifiModel(wifiModel);
		sendOnDataAvailableBroadcast();
		// Fire Listeners
		for(PassiveScanListener listener : ListenersManager.getInstance().getPassiveScanListeners())
			listener.onPassiveScanAvailable(passiveScan);
	}

	public void changeCellNetwork(CellNetwork currentCellNetwork) {
		this.passiveScan.setCellNetwork(currentCellNetwork);
		sendOnDataAvailableBroadcast();
		// Fire Listeners
		for(PassiveScanListener listener : ListenersManager.getInstance().getPassiveScanListeners())
			listener.onPassiveScanAvailable(passiveScan);
	}

	public void changeLastKnownDetectedActivities(ArrayList<DetectedActivity> lastKnownDetectedActivities) {
		this.passiveScan.setLastKnownDetectedActivities(lastKnownDetectedActivities);
		sendOnDataAvailableBroadcast();
		// Fire Listeners
		for(PassiveScanListener listener : ListenersManager.getInstance().getPassiveScanListeners())
			listener.onPassiveScanAvailable(passiveScan);
	}

}
