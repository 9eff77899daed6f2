package com.torsarix.robolectric;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.hotspot2.PasspointConfiguration;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's WifiManager keeps no Passpoint profiles: this shadow keeps them by FQDN, as
 * Android does. Nor does a scan take time there: its results come on the next main-looper turn,
 * so an app that scans again on each result (ReactiveWifi) never lets the looper idle. Here a
 * scan takes {@link #SCAN_MILLIS} of the looper's clock, as a radio does.
 */
@Implements(WifiManager.class)
public class ShadowPasspointWifiManager extends ShadowWifiManager {

    public static final long SCAN_MILLIS = 3000;

    private final Map<String, PasspointConfiguration> passpointConfigurations = new LinkedHashMap<>();

    @Implementation
    protected boolean startScan() {
        if (getScanResults() != null && !getScanResults().isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> RuntimeEnvironment.getApplication()
                    .sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)), SCAN_MILLIS);
        }
        return ReflectionHelpers.getField(this, "startScanSucceeds");
    }

    @Implementation
    protected void addOrUpdatePasspointConfiguration(PasspointConfiguration config) {
        passpointConfigurations.put(config.getHomeSp().getFqdn(), config);
    }

    @Implementation
    protected void removePasspointConfiguration(String fqdn) {
        if (passpointConfigurations.remove(fqdn) == null) {
            throw new IllegalArgumentException("No Passpoint profile for " + fqdn);
        }
    }

    @Implementation
    protected List<PasspointConfiguration> getPasspointConfigurations() {
        return new ArrayList<>(passpointConfigurations.values());
    }
}
