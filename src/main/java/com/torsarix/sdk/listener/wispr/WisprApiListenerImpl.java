/*
 * Answers WISPr SDK questions. It decides whether a login URL belongs to a captive portal by
 * matching the URL's protocol and host against the FQDN wildcards of portals serving the given
 * SSID in the current provisioning response. It also returns the configured internet-check URL.
 */
package com.torsarix.sdk.listener.wispr;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.provisioningsdk.api.ProvisioningApi;
import com.torsarix.provisioningsdk.model.ProvisioningResponse;
import com.torsarix.provisioningsdk.model.swagger.CaptivePortal;
import com.torsarix.provisioningsdk.model.swagger.Ssid;
import com.torsarix.provisioningsdk.model.swagger.Vnp;
import com.torsarix.wisprsdk.wispr.WisprSDKListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

public class WisprApiListenerImpl implements WisprSDKListener {

    private static final Class<?> logClass = WisprApiListenerImpl.class;
    private static final String logTag = logClass.getSimpleName();

    private String checkInternetUrl;
    private ProvisioningApi provisioningApi;

    public WisprApiListenerImpl(String checkInternetUrl, ProvisioningApi provisioningApi) {
        this.checkInternetUrl = checkInternetUrl;
        this.provisioningApi = provisioningApi;
    }

    @Override
    public boolean isUrlLoginSecure(String ssid, String urlString) {
        String host = urlString;
        String protocol;
        try {
            URL url = new URL(urlString);
            host = url.getHost();
            protocol = url.getProtocol();
            urlString = protocol + "://";
        } catch (MalformedURLException e) {
            FonLog.printError(logClass, logTag, e.toString());
        }
        ProvisioningResponse response = provisioningApi.getProvision();
        if (response != null) {
            List<Vnp> vnps = response.getVnps();
            for (Vnp vnp : vnps) {
                List<CaptivePortal> captivePortals = vnp.getCaptivePortals();
                for (CaptivePortal captivePortal : captivePortals) {
                    List<Ssid> ssids = captivePortal.getSsids();
                    for (Ssid ssidClass : ssids) {
                        if (ssidClass.getId().equals(ssid)) {
                            String captivePortalFqdnWildcard = captivePortal.getFqdnWildcard();
                            // Quitamos la / final del fqdnWildcard si la tiene
                            if (captivePortalFqdnWildcard.endsWith("/")) {
                                captivePortalFqdnWildcard = captivePortalFqdnWildcard.substring(0, captivePortalFqdnWildcard.length() - 1);
                            }
                            String captivePortalFqdnRegex = wildcardToRegex(captivePortalFqdnWildcard);
                            // String.matches must match the whole candidate, not just part of it.
                            boolean isLoginUrl = (urlString + host).matches(captivePortalFqdnRegex);
                            if (isLoginUrl) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String evaluateCheckInternetUrl() {
        return checkInternetUrl;
    }

    private static String wildcardToRegex(String wildcard) {
        StringBuilder regex = new StringBuilder();
        String[] parts = wildcard.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append("[\\S]*");
            }
            if (!parts[i].isEmpty()) {
                regex.append(Pattern.quote(parts[i]));
            }
        }
        return regex.toString();
    }
}
