package com.torsarix.robolectric;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Robolectric's Network cannot open connections (Android's own resolver is missing on the JVM):
 * this shadow opens them the JVM's way, as over the one network a test has.
 */
@Implements(Network.class)
public class ShadowWifiNetwork extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
