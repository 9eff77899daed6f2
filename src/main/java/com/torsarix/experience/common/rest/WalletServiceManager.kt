/*
 * Maps wallet requests onto WalletService calls and enqueues them, so results reach the given
 * callback asynchronously. The service is created once per instance from the Context.
 */
package com.torsarix.experience.common.rest

import android.content.Context

import com.torsarix.experience.common.rest.model.Balance
import com.torsarix.experience.common.rest.model.Transaction
import com.torsarix.experience.common.rest.model.enums.TransactionSubcategory

import java.util.ArrayList

import org.jetbrains.anko.AnkoLogger

import retrofit2.Callback

class WalletServiceManager(context: Context): AnkoLogger {

    private var walletService = WalletService.create(context)

    fun getBalance(callback: Callback<Balance>) {
        walletService.getBalance().enqueue(callback)
    }

    fun getCreditTransactions(callback: Callback<ArrayList<Transaction>>) {
        // Passing null leaves the subcategory query out, so the list is unfiltered.
        walletService.getTransactions(null).enqueue(callback)
    }

    fun getCreditRewardsTransactions(callback: Callback<ArrayList<Transaction>>) {
        // Sends the label of TransactionSubcategory.WEFI_REWARD as the subcategory query value.
        walletService.getTransactions(TransactionSubcategory.WEFI_REWARD.label).enqueue(callback)
    }

}
