package com.torsarix.analytics.qoe.managers;

import android.content.Context;
import android.os.Build;

import com.torsarix.analytics.qoe.models.cellular.CdmaModel;
import com.torsarix.analytics.qoe.models.cellular.GsmModel;
import com.torsarix.analytics.qoe.models.cellular.LteModel;
import com.torsarix.analytics.qoe.models.cellular.NoneModel;
import com.torsarix.analytics.qoe.models.cellular.WcdmaModel;
import com.torsarix.analytics.qoe.utils.CellTools;
import com.torsarix.apkb.analytics_api.models.CellNetwork;

/**
 * 
 *<p>
 * The {@link CellManager} class. It is used to manage the multiple cellular networks (either 2G, 3G, 4G) for any kind of operation
 * that is needed to perform in a cellular network.
 *</p>
 *
 */
public class CellManager   {
	
	
	/**
	 * SINGLETON IMPLEMENTATION
	 */
	
	private static CellManager instance = null;
	/**
	 * This holds the most recent result of obtainCurrentCellNetwork, and getCellNetwork returns
	 * it.
	 */
	private CellNetwork cellNetwork;

	
	protected CellManager() {
	
	}
	
	public static CellManager getInstance() {
		if(instance == null) {
			instance = new CellManager();
		}
		
		return instance; 
	}
	
	/**
	 * Starts the {@link CellManager}
	 * @param context
	 */
	public void start(Context context) {
		// If the Build Version is <= JellyBean starts listening for signal strength updates
		if(android.os.Build.VERSION.SDK_INT <= 18)
			if(!PhoneStateManager.getInstance().isListeningSS())
				PhoneStateManager.getInstance().startListeningSignalStrength(context);
	}
	
	public CellNetwork obtainCurrentCellNetwork(Context context) {
		
		switch (CellTools.getCurrentCellType(context)) {
		case NONE:
		{
			cellNetwork = new NoneModel(context);
			break;
		}
		case GSM:
			cellNetwork = new GsmModel(context);
			break;
		case CDMA:
			cellNetwork = new CdmaModel(context);
			break;
		case WCDMA:
			cellNetwork = new WcdmaModel(context);
			break;
		case LTE:
			cellNetwork = new LteModel(context);
			break;
		// An unmatched type keeps the previous model, so this returns null if no model has been
		// built yet.
		default:
			break;
		}
		
		return cellNetwork;
	}
	
	public CellNetwork getCellNetwork() {
		return cellNetwork;
	}
}
