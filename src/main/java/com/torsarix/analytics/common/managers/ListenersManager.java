/*
 * Keeps one shared list of PassiveScanListener objects, created lazily through getInstance, that
 * callers add to, remove from and read back.
 */
package com.torsarix.analytics.common.managers;

import com.torsarix.analytics.qoe.listeners.PassiveScanListener;

import java.util.ArrayList;

public class ListenersManager {


    private ArrayList<PassiveScanListener> passiveScanListeners = new ArrayList<>();

    protected ListenersManager() {

    }

    private static ListenersManager instance;

    public static ListenersManager getInstance() {
        if (instance == null) {
            instance = new ListenersManager();
        }
        return instance;
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes two entries, and one
     * unregister call removes only the first of them.
     */
    public void registerPassiveScanListener(PassiveScanListener passiveScanListener) {
        passiveScanListeners.add(passiveScanListener);
    }

    public void unregisterPassiveScanListener(PassiveScanListener passiveScanListener) {
        passiveScanListeners.remove(passiveScanListener);
    }

    /**
     * Returns the backing list itself rather than a copy, so any change a caller makes alters the
     * registered set.
     */
    public ArrayList<PassiveScanListener> getPassiveScanListeners() {
        return passiveScanListeners;
    }
}
