package com.torsarix.provisioningsdk.util;

import android.util.Base64;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TokenMappings {
    private static final String LOG_TAG = TokenMappings.class.getName();
    private static final Class LOG_CLASS = TokenMappings.class;

    private TokenMappings() {
        // Avoids instantiation
    }

    /**
     * Decode token given by the backend
     *
     * @param fonToken token to decode
     * @return Token mappings or EMPTY map in case of error
     */
    public static Map<String, Object> from(final String fonToken) {
        try {
            if (fonToken == null) {
                FonLog.printError(LOG_CLASS, LOG_TAG, "Token is null!");
                return new HashMap<>();
            }
            // To check also leading spaces when checking for prepended bearer
            final String trimmedToken = fonToken.replaceAll("^\\s+", "");
            // Checking for "Bearer"
            final int tokenSpacePos = trimmedToken.indexOf(' ');
            // Drops everything before the first space, so "Bearer a.b.c" becomes " a.b.c". The
            // leftover space stays on the first segment, which is never decoded. A token without a
            // space is used whole.
            final String trimmedTokenForBearer = trimmedToken.substring(tokenSpacePos == -1 ? 0 : tokenSpacePos);
            final String[] tokensComponent = trimmedTokenForBearer.split("\\.");
            // Expects exactly three dot-separated segments. Only the count is checked here.
            if (tokensComponent.length != 3) {
                FonLog.printError(LOG_CLASS, LOG_TAG, "Token is not valid!");
                return new HashMap<>();
            }
            // Only the middle segment is Base64-decoded and parsed as JSON, using the URL-safe
            // alphabet.
            final String body = new String(Base64.decode(tokensComponent[1].getBytes(), Base64.URL_SAFE));
            final Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            return new Gson().fromJson(body, type);
        } catch (Exception e) {
            FonLog.printError(LOG_CLASS, LOG_TAG, "Token mapping error!", e);
            return new HashMap<>();
        }
    }
}
