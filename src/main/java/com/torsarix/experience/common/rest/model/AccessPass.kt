/*
 * Holds one access pass and copies it across an Android Parcel, with the pass type, status, dates,
 * remaining quota and time, currency and price. Its fields can also be filled from JSON, using the
 * snake_case names shown. writeToParcel and the parcel constructor must handle the fields in the
 * same order, since a Parcel is read in the order it was written.
 */
package com.torsarix.experience.common.rest.model

import android.os.Parcel
import android.os.Parcelable

import com.torsarix.experience.common.rest.model.enums.PassStatus
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Currency

data class AccessPass(
    val id: Int,
    val type: AccessPassType,
    val status: PassStatus,
    @SerializedName("assign_date")
    val assignDate: Long,
    @SerializedName("start_date")
    val startDate: Long?,
    @SerializedName("quota_remaining")
    val quotaRemaining: Long?,
    @SerializedName("time_remaining")
    val timeRemaining: Long?,
    val currency: Currency,
    val price: BigDecimal
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. An unknown status name makes
     * valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(AccessPassType::class.java.classLoader)!!,
        PassStatus.valueOf(parcel.readString()!!),
        parcel.readLong(),
        // The -1 that writeToParcel puts for a missing optional value reads back as null.
        parcel.readLong().takeIf { it != -1L },
        parcel.readLong().takeIf { it != -1L },
        parcel.readLong().takeIf { it != -1L },
        Currency.getInstance(parcel.readString()),
        BigDecimal(parcel.readString())
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Written with writeParcelable so the constructor's readParcelable, given the
        // AccessPassType class loader, can rebuild it.
        parcel.writeParcelable(type, flags)
        parcel.writeString(status.name)
        parcel.writeLong(assignDate)
        // Missing optional values are written as -1
        if (startDate != null) {
            parcel.writeLong(startDate)
        } else {
            parcel.writeLong(-1)
        }
        if (quotaRemaining != null) {
            parcel.writeLong(quotaRemaining)
        } else {
            parcel.writeLong(-1)
        }
        // Same -1 marker as above, written in one expression.
        parcel.writeLong(timeRemaining ?: -1)
        parcel.writeString(currency.currencyCode)
        // toPlainString writes digits without an exponent, for example 1E+3 as "1000", which
        // BigDecimal(String) reads back.
        parcel.writeString(price.toPlainString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccessPass> {
        override fun createFromParcel(parcel: Parcel): AccessPass {
            return AccessPass(parcel)
        }

        override fun newArray(size: Int): Array<AccessPass?> {
            return arrayOfNulls(size)
        }
    }
}
