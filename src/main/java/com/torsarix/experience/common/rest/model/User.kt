/*
 * Holds a user account record that Gson reads and writes: credentials, role names and roles,
 * personal details, referral codes, phone number, token and postal code, all nullable.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.Role
import com.torsarix.experience.common.rest.model.enums.RoleName
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User(
        @Expose var username: String?,
        @Expose var password: String?,
        @SerializedName("role_names") @Expose var roleNames: Array<RoleName>? = arrayOf(),
        @Expose var roles: ArrayList<Role>? = arrayListOf(),
        @Expose var name: String?,
        @Expose var lastname: String?,
        @Expose var email: String? = "",
        @Expose var referral_code: String? = null,
        @Expose var referrer: String? = null,
        @Expose var referrer_code: String? = null,
        @Expose val msisdn: String? = null,
        @Expose var token: String? = null,
        @Expose var postal_code: String? = null) {

    /**
     * Passes null for every parameter, so defaults are skipped: roleNames and roles end up null
     * rather than empty, and email ends up null rather than "".
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null, null)

}
