package com.torsarix.robolectric;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric has no Play services, through which Firebase registers the device with FCM and
 * gets its token (nor a FirebaseApp: the project has no google-services configuration). This
 * shadow (its package is instrumented in robolectric.properties) stands for that registration:
 * the instance answers the token FCM gave the device, set with {@link #setToken} (null before,
 * as on a device not registered yet).
 */
@Implements(value = FirebaseInstanceId.class, isInAndroidSdk = false)
public class ShadowFirebaseInstanceId {

    private static String token;

    public static void setToken(String newToken) {
        token = newToken;
    }

    @Implementation
    protected static FirebaseInstanceId getInstance() {
        return Shadow.newInstanceOf(FirebaseInstanceId.class);
    }

    @Implementation
    protected String getToken() {
        return token;
    }

    @Resetter
    public static void reset() {
        token = null;
    }
}
