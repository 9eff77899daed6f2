/*
 * Lets a FragmentManager build a transaction in a lambda and commit it in one call.
 */
package com.torsarix.experience.common.extensions

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commit()
}
