/*
 * Wraps the user endpoints of UserService so callers pass plain values and a Retrofit Callback
 * instead of building request bodies. Each method shapes its arguments into a map or a User
 * object, then enqueues the call, so it returns at once and the result or failure reaches the
 * callback later. The service is built once per instance from the given Context and reused by
 * every method.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.model.Referral
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.UserSettingsPages
import com.torsarix.experience.common.rest.model.enums.InterestType
import com.torsarix.experience.common.rest.model.enums.RoleName

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.AnkoLogger

import retrofit2.Callback

class UserServiceManager(context: Context): AnkoLogger {

    private var userService = UserService.create(context)

    /**
     * The number goes in a one-entry map under the key "msisdn", which becomes the request body
     * rather than a path or query value.
     */
    fun requestRegistrationToken(msisdn: String, callback: Callback<Void>) {
        val jsonMap = HashMap<String, Any>()
        jsonMap["msisdn"] = msisdn
        userService.requestRegistrationToken(jsonMap).enqueue(callback)
    }

    fun validateRegistrationToken(msisdn: String, token: String, callback: Callback<Void>) {
        userService.validateRegistrationToken(msisdn, token).enqueue(callback)
    }

    fun checkusername(username: String, callback: Callback<Boolean>) {
        userService.checkUsername(username).enqueue(callback)
    }

    fun createUser(user: User, callback: Callback<User>) {
        userService.createUser(user).enqueue(callback)
    }

    fun postAppLogin(callback: Callback<Void>) {
        userService.postAppLogin().enqueue(callback)
    }

    /**
     * The body carries the access token and an explicitly empty roleNames array, so no roles are
     * sent at creation.
     */
    fun createUserFb(accessToken: String, callback: Callback<User>) {
        val jsonMap = HashMap<String, Any>()
        jsonMap["access_token"] = accessToken
        jsonMap["roleNames"] = emptyArray<RoleName>()
        userService.createUserFb(jsonMap).enqueue(callback)
    }

    fun postCustomerInterest(interestType: InterestType, callback: Callback<Void>) {
        userService.postCustomerInterest(interestType).enqueue(callback)
    }

    /**
     * Name and surname are written into the caller's User before sending, so the passed object
     * stays changed even if the request fails.
     */
    fun updateUser(user: User, name: String, surname: String, callback: Callback<User>) {
        user.name = name
        user.lastname = surname
        userService.updateUser(user).enqueue(callback)
    }

    /**
     * A fresh User holds only the roles. Null entries are dropped, so [A, null, B] sends [A, B]. A
     * null array leaves roleNames as a new User has it.
     */
    fun updateUserRoles(userRoles: Array<RoleName?>?, callback: Callback<User>) {
        val user = User()
        userRoles?.let {
            user.roleNames = it.filterNotNull().toTypedArray()
        }
        userService.updatePartiallyUser(user).enqueue(callback)
    }

    /**
     * As with the roles, a new User is sent whose only field set here is the referrer code.
     */
    fun updateUserReferrer(referrer_code: String, callback: Callback<User>) {
        val user = User()
        user.referrer_code = referrer_code
        userService.updatePartiallyUser(user).enqueue(callback)
    }

    fun getHostPlanExpiration(callback: Callback<Long>) {
        userService.getHostPlanExpiration().enqueue(callback)
    }

    fun me(callback: Callback<User>) {
        userService.me().enqueue(callback)
    }

    fun getMySettingsPages(callback: Callback<UserSettingsPages>) {
        userService.getMySettingsPages().enqueue(callback)
    }

    fun getReferrals(callback: Callback<ArrayList<Referral>>) {
        userService.getReferrals().enqueue(callback)
    }

}
