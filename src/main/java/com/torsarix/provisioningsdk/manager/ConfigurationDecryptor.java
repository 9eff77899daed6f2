/*
 * Turns an encrypted configuration string into a Configuration object. It decrypts with
 * AESGCMEncryptor, using as the key the bytes that SHAUtil.sha256 returns for a fixed string
 * literal, then parses the JSON with Gson. A decryption failure is logged and turns into a null
 * result.
 */
package com.torsarix.provisioningsdk.manager;

import android.content.Context;

import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.provisioningsdk.cipher.AESGCMEncryptor;
import com.torsarix.provisioningsdk.cipher.EncryptorException;
import com.torsarix.provisioningsdk.model.Configuration;
import com.torsarix.provisioningsdk.util.SHAUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConfigurationDecryptor {

    private static final String logTag = "com.torsarix.provisioningsdk.manager.a";
    private static final Class logClass = ConfigurationDecryptor.class;

    public SharedPreferencesManager preferencesManager;

    public ConfigurationDecryptor(Context context) {
        this.preferencesManager = new SharedPreferencesManager(context);
    }

    /**
     * Only EncryptorException is caught. A Gson parse error or a malformed blob that throws a
     * runtime exception propagates to the caller.
     */
    public final Configuration decryptConfiguration(String encryptedConfiguration) {
        AESGCMEncryptor encryptor = new AESGCMEncryptor();
        try {
            // The key is derived afresh on each call from the same literal, so every configuration
            // blob must have been encrypted with that same key.
            String decryptedConfiguration = encryptor.decrypt(encryptedConfiguration, SHAUtil.sha256("CONFIGURATION_SECRET_PLACEHOLDER"));
            if (decryptedConfiguration != null) {
                Type type = new TypeToken<Configuration>() {
                }.getType();
                // Gson returns null for empty JSON input, so a blob that decrypts to an empty
                // string also gives a null Configuration.
                return new Gson().fromJson(decryptedConfiguration, type);
            } else {
                return null;
            }
        } catch (EncryptorException e) {
            FonLog.printError(logClass, logTag, "decryptConfiguration", e);
        }
        // Reached only after a logged EncryptorException, so callers must treat null as "not
        // available".
        return null;
    }

}
