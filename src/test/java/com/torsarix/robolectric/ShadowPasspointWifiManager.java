package com.torsarix.robolectric;

import android.net.wifi.WifiManager;
import android.net.wifi.hotspot2.PasspointConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's WifiManager keeps no Passpoint profiles: this shadow keeps them by FQDN, as
 * Android does.
 */
@Implements(WifiManager.class)
public class ShadowPasspointWifiManager extends ShadowWifiManager {

    private final Map<String, PasspointConfiguration> passpointConfigurations = new LinkedHashMap<>();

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
