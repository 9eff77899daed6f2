/*
 * Receives signal-strength callbacks from the telephony framework and copies the GSM, CDMA and
 * EVDO readings into the shared PhoneStateManager singleton for other code to read later.
 * PhoneStateManager.startListeningSignalStrength registers it.
 */
package com.torsarix.analytics.qoe.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.qoe.managers.PhoneStateManager;

public class QoePhoneStateListener extends PhoneStateListener {

	private static final String TAG = QoePhoneStateListener.class
			.getSimpleName();

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		PhoneStateManager.getInstance().setGsmSSAsu(
				signalStrength.getGsmSignalStrength());
		PhoneStateManager.getInstance().setCdmaSSDbms(
				signalStrength.getCdmaDbm());
		PhoneStateManager.getInstance().setEvdoSSDbms(
				signalStrength.getEvdoDbm());
		FonLog.d(TAG, signalStrength.toString());
	}

}
