package com.torsarix.connectivity.android.model;

import android.net.wifi.hotspot2.pps.Credential;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

/**
 * A Passpoint profile that logs in with a username and password (EAP-PEAP or EAP-TTLS).
 */
public class WifiNetworkPasspointUserCredential extends WifiNetworkPasspoint {

    private static final int EAP_TTLS = 21;
    private static final int EAP_PEAP = 25;

    private final String username;
    private final String password;
    private final EapMethod eapMethod;
    private final InnerMethodPasspoint innerMethod;
    private X509Certificate x509Certificate;

    public WifiNetworkPasspointUserCredential(String username, String password, EapMethod eapMethod,
                                              InnerMethodPasspoint innerMethod) {
        this.username = username;
        this.password = password;
        this.eapMethod = eapMethod;
        this.innerMethod = innerMethod;
    }

    public WifiNetworkPasspointUserCredential(WifiNetworkPasspointUserCredential other) {
        super(other);
        this.username = other.username;
        this.password = other.password;
        this.eapMethod = other.eapMethod;
        this.innerMethod = other.innerMethod;
        this.x509Certificate = other.x509Certificate;
    }

    public void setX509Certificate(X509Certificate x509Certificate) {
        this.x509Certificate = x509Certificate;
    }

    @RequiresApi(26)
    @Override
    protected void setCredential(Credential credential) {
        Credential.UserCredential userCredential = new Credential.UserCredential();
        userCredential.setUsername(username);
        // Passpoint keeps the password Base64 encoded.
        userCredential.setPassword(Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        userCredential.setEapType(eapMethod == EapMethod.PEAP ? EAP_PEAP : EAP_TTLS);
        switch (innerMethod) {
            case PAP:
                userCredential.setNonEapInnerMethod("PAP");
                break;
            case MSCHAP:
                userCredential.setNonEapInnerMethod("MS-CHAP");
                break;
            case MSCHAPV2:
                userCredential.setNonEapInnerMethod("MS-CHAP-V2");
                break;
            default:
                break;
        }
        credential.setUserCredential(userCredential);
        credential.setCaCertificate(x509Certificate);
    }
}
