/*
 * Models a referred user with one optional status for each of three roles, and ranks referrals by
 * adding points for those statuses. Rank has no Expose mark, so a Gson that keeps only Expose
 * fields leaves it out.
 */
package com.torsarix.experience.common.rest.model

import com.torsarix.experience.common.rest.model.enums.RoleStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Referral(
        @Expose
        var username: String = "",
        @Expose
        var name: String = "",
        @Expose
        var lastname: String = "",
        @Expose @SerializedName("wifi_user")
        var wifiUser : ReferralRoleStatus?,
        @Expose
        var mwe: ReferralRoleStatus?,
        @Expose @SerializedName("ap_provider")
        var apProvider: ReferralRoleStatus?
) {

    /**
     * @return A rank (greater is better)
     */
    var rank: Int = 0
        get() {
            // Pending (+ 1), Validated (+ 10)
            field = 0
            // A null role or null status goes to else and adds nothing. For example, one pending
            // and one validated role give 11, and three validated roles give 30.
            when(wifiUser?.status){
                RoleStatus.PENDING -> field ++
                RoleStatus.VALIDATED -> field += 10
                else -> {}
            }
            when(mwe?.status){
                RoleStatus.PENDING -> field ++
                RoleStatus.VALIDATED -> field += 10
                else -> {}
            }
            when(apProvider?.status){
                RoleStatus.PENDING -> field ++
                RoleStatus.VALIDATED -> field += 10
                else -> {}
            }
            // The getter resets field on each read, so a value set through the setter never
            // survives.
            return field
        }

}
