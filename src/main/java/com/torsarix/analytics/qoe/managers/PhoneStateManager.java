/*
 * Registers one QoePhoneStateListener with the TelephonyManager for signal-strength changes and
 * keeps the latest GSM, CDMA and EVDO readings that the listener writes back through the setters.
 * The readings start at -1 until the first callback. isListeningSS lets callers such as
 * CellManager avoid registering twice.
 */
package com.torsarix.analytics.qoe.managers;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torsarix.analytics.qoe.listeners.QoePhoneStateListener;

public class PhoneStateManager {

	/**
	 * SINGLETON IMPLEMENTATION
	 */
	private static PhoneStateManager instance = null;

	/**
	 * One listener instance is kept, so stopListening unregisters the same object that
	 * startListeningSignalStrength registered.
	 */
	private QoePhoneStateListener qoePhoneStateListener = new QoePhoneStateListener();
	
	private int gsmSSAsu  = -1;
	private int cdmaSSDbms = -1;
	private int evdoSSDbms = -1;
	
	private boolean isListeningSS = false;
	
	protected PhoneStateManager() {

	}

	
	public static PhoneStateManager getInstance() {
		
		if(instance == null) {
			instance = new PhoneStateManager();
		}
		
		return instance;
	}
	
	public void startListeningSignalStrength(Context context) {
		 TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		 telephonyManager.listen(qoePhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		 isListeningSS = true;
	}
	
	public void stopListening(Context context) {
		 TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		 // LISTEN_NONE with the same listener stops its callbacks; the stored readings keep their
		 // last values.
		 telephonyManager.listen(qoePhoneStateListener, PhoneStateListener.LISTEN_NONE);
		 isListeningSS = false;		
	}
	
	public boolean isListeningSS() {
		return isListeningSS; 
	}


	public int getGsmSSAsu() {
		return gsmSSAsu;
	}


	public void setGsmSSAsu(int gsmSSAsu) {
		this.gsmSSAsu = gsmSSAsu;
	}


	public int getCdmaSSDbms() {
		return cdmaSSDbms;
	}


	public void setCdmaSSDbms(int cdmaSSDbms) {
		this.cdmaSSDbms = cdmaSSDbms;
	}


	public int getEvdoSSDbms() {
		return evdoSSDbms;
	}


	public void setEvdoSSDbms(int evdoSSDbms) {
		this.evdoSSDbms = evdoSSDbms;
	}

	
	
}
