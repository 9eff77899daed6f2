/*
 * Keeps app settings in one private SharedPreferences file, and each property reads or writes its
 * key on every access instead of caching it. Objects such as the user and rewarded actions are
 * stored as Gson JSON strings. Writes use apply, which commits in the background.
 */
package com.torsarix.experience.common.util

import android.content.Context
import android.content.SharedPreferences

import com.torsarix.experience.common.rest.model.RewardedActions
import com.torsarix.experience.common.rest.model.User
import com.google.gson.Gson

open class SettingsManager(context: Context) {

    private val gson = Gson()

    /**
     * Every instance opens the same file, so separate SettingsManager objects created elsewhere
     * see one another's values.
     */
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * This and fcmTokenUpdatedTiemestamp read as 0 until first written.
     */
    var tokenCreationTimestamp: Long
        get() = sharedPreferences.getLong(PARAM_TOKEN_CREATION_TIMESTAMP, 0L)
        set(value) = sharedPreferences.edit().putLong(PARAM_TOKEN_CREATION_TIMESTAMP, value).apply()

    var accessToken: String
        get() = sharedPreferences.getString(PARAM_ACCESS_TOKEN, "")
        set(value) = sharedPreferences.edit().putString(PARAM_ACCESS_TOKEN, value).apply()

    var fcmToken: String?
        get() = sharedPreferences.getString(PARAM_FCM_TOKEN, null)
        set(value) = sharedPreferences.edit().putString(PARAM_FCM_TOKEN, value).apply()

    var fcmTokenUpdatedTiemestamp: Long
        get() = sharedPreferences.getLong(PARAM_FCM_TOKEN_UPDATED_TIMESTAMP, 0)
        set(value) = sharedPreferences.edit().putLong(PARAM_FCM_TOKEN_UPDATED_TIMESTAMP, value).apply()

    /**
     * Each read parses the stored JSON into a new User, so changing the returned object does not
     * update storage until it is assigned again.
     */
    var user: User?
        get() = gson.fromJson(sharedPreferences.getString(PARAM_LAB_USER, ""), User::class.java)
        set(value) = sharedPreferences.edit().putString(PARAM_LAB_USER, gson.toJson(value)).apply()

    var temporallyUser: User
        get() = gson.fromJson(sharedPreferences.getString(PARAM_TEMPORALLY_USER, ""), User::class.java)
        set(value) = sharedPreferences.edit().putString(PARAM_TEMPORALLY_USER, gson.toJson(value)).apply()

    var rewardedActions: RewardedActions?
        get() = gson.fromJson(sharedPreferences.getString(PARAM_REWARDED_ACTIONS, ""), RewardedActions::class.java)
        set(value) = sharedPreferences.edit().putString(PARAM_REWARDED_ACTIONS, gson.toJson(value)).apply()

    /**
     * Key names for the preferences file; renaming one leaves earlier saved values under the old
     * key.
     */
    companion object {
        val PREFS_FILENAME = "com.torsarix.experience.common.prefs"
        val PARAM_ACCESS_TOKEN = "access_token"
        val PARAM_FCM_TOKEN = "fcm_token"
        val PARAM_FCM_TOKEN_UPDATED_TIMESTAMP = "fcm_token_updated_timestamp"
        val PARAM_TOKEN_CREATION_TIMESTAMP = "token_creation_timestamp"
        val PARAM_LAB_USER = "lab_user"
        val PARAM_TEMPORALLY_USER = "temporally_user"
        val PARAM_REWARDED_ACTIONS = "rewarded_actions"
    }
}
