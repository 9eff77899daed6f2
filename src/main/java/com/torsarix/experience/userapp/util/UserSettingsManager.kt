/*
 * Adds three values to the shared settings, kept in a private preferences file: a credential
 * stored as Gson JSON and two boolean flags. Setters use apply(), so writes reach disk in the
 * background, but later reads through the same preferences object already see them.
 */
package com.torsarix.experience.userapp.util

import android.content.Context
import android.content.SharedPreferences
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.sdk.model.UserCredential
import com.google.gson.Gson

/**
 * Util class for managing app configurations.
 *
 * Uses Gson and Shared Preferences
 *
 */
class UserSettingsManager constructor(context: Context) : SettingsManager(context)
{
    // region class variables

    /**
     * Gson object.
     */
    private val gson = Gson()

    /**
     * Stored shared preferences.
     */
    private val sharedPreferences: SharedPreferences

    // endregion

    init
    {
        // Opens the file named in the companion object; every accessor below reads and writes only
        // this file.
        sharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    }

    /**
     * Get/Set wispr access credential.
     */
    var wisprCredential: UserCredential?
        get()
        {
            // When nothing is stored the empty default goes to Gson, which returns null, so the
            // getter yields null until a credential is saved.
            val input = sharedPreferences.getString(PARAM_ACCESS_CREDENTIAL, "")
            // Setting null stores the JSON text "null", which reads back as null.
            return gson.fromJson<UserCredential>(input, UserCredential::class.java)
        }
        set(value) = sharedPreferences.edit().putString(PARAM_ACCESS_CREDENTIAL, gson.toJson(value)).apply()

    /**
     * Get/Set initial intro shown.
     */
    var introShown: Boolean
        get() = sharedPreferences.getBoolean(PARAM_INTRO_SHOWN, false)
        set(value) = sharedPreferences.edit().putBoolean(PARAM_INTRO_SHOWN, value).apply()

    /**
     * Stays false until set, like introShown.
     */
    var onboardingShown: Boolean
        get() = sharedPreferences.getBoolean(PARAM_ONBOARDING_SHOWN, false)
        set(value) = sharedPreferences.edit().putBoolean(PARAM_ONBOARDING_SHOWN, value).apply()

    companion object
    {
        // Renaming this file name or any key below makes previously stored values unreachable.
        val PREFS_FILENAME          = "com.torsarix.experience.userapp.prefs"
        val PARAM_ACCESS_CREDENTIAL = "credential"
        val PARAM_INTRO_SHOWN       = "intro_shown"
        val PARAM_ONBOARDING_SHOWN  = "onboarding_shown"
    }
}
