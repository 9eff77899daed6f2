/*
 * Reports access pass shopping steps to Firebase Analytics. Viewing the list, picking a type and
 * completing a sale map to the standard item-list, add-to-cart and purchase events.
 */
package com.torsarix.experience.common.util

import android.content.Context
import android.os.Bundle

import com.torsarix.experience.common.rest.model.AccessPass
import com.torsarix.experience.common.rest.model.AccessPassType
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseLogEvent(val context: Context) {

    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun datapacksListed() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, null)
    }

    fun datapackSelected(accessPassType: AccessPassType) {
        val params = Bundle()

        // Items are named by their duration formatted as readable text, and price and currency are
        // sent as strings through toString.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, Tools.durationMillisToPrettyString(accessPassType.duration))
        params.putString(FirebaseAnalytics.Param.PRICE, accessPassType.price.toString())
        params.putString(FirebaseAnalytics.Param.CURRENCY, accessPassType.currency.toString())

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
    }

    fun datapackSold(accessPass: AccessPass) {
        val params = Bundle()

        // For a sale, price and currency come from the pass itself, while the name still comes
        // from its type's duration.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, Tools.durationMillisToPrettyString(accessPass.type.duration))
        params.putString(FirebaseAnalytics.Param.PRICE, accessPass.price.toString())
        params.putString(FirebaseAnalytics.Param.CURRENCY, accessPass.currency.toString())

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params)
    }
}
