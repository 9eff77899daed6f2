/*
 * Describes a payment method saved for a user, which Gson maps from payment_method and account_id
 * keys. It is Parcelable so it can travel between Android components, and writeToParcel and the
 * Parcel constructor must keep the same field order: id, then method name, then account id.
 */
package com.torsarix.experience.common.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.torsarix.experience.common.rest.model.enums.PaymentMethod
import com.google.gson.annotations.SerializedName

data class UserPaymentMethod (
        var id: Int? = null,
        @SerializedName("payment_method") var paymentMethod: PaymentMethod = PaymentMethod.PAYPAL,
        @SerializedName("account_id") var accountId: String
): Parcelable {

    companion object CREATOR : Parcelable.Creator<UserPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): UserPaymentMethod {
            return UserPaymentMethod(parcel)
        }

        override fun newArray(size: Int): Array<UserPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads id back as a nullable boxed value, then rebuilds the enum by name, where a name that
     * matches no PaymentMethod constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            PaymentMethod.valueOf(parcel.readString()),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(paymentMethod.name)
        parcel.writeString(accountId)
    }

    override fun describeContents(): Int {
        return 0
    }

}
