/*
 * Builds the standard dialogs: one-button error alerts, progress dialogs and a cancel/OK
 * confirmation. The resource-id overloads resolve their strings through the context and delegate
 * to the String versions, so both forms give the same dialog. Only showSimpleOkErrorDialog shows
 * its dialog; the others return it for the caller to show.
 */
package com.torsarix.experience.common.util.view

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog

object DialogFactory {

    fun showSimpleOkErrorDialog(context: Context?, title: String, message: String) {
        // A null context skips the dialog silently instead of failing.
        if (context == null) return

        AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
    }

    /**
     * Uses a neutral button rather than a positive one, and the null listener means tapping OK
     * only dismisses the dialog.
     */
    fun createGenericErrorDialog(context: Context, title: String, message: String): Dialog =
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null)
                    .create()

    fun createGenericErrorDialog(context: Context, @StringRes titleResource: Int, @StringRes messageResource: Int): Dialog {
        val titleText = context.getString(titleResource)
        val messageText = context.getString(messageResource)
        return createGenericErrorDialog(context, titleText, messageText)
    }

    fun createProgressDialog(context: Context, message: String): ProgressDialog =
            ProgressDialog(context).apply {
                setMessage(message)
            }

    fun createProgressDialog(context: Context, @StringRes messageResource: Int): ProgressDialog {
        val messageText = context.getString(messageResource)
        return createProgressDialog(context, messageText)
    }

    /**
     * Only the negative listener may be null, in which case Cancel just dismisses; the positive
     * listener is required.
     */
    fun createSimpleTwoButtonsDialog(context: Context, title: String, message: String, listenerNegative: DialogInterface.OnClickListener?, listenerPositive: DialogInterface.OnClickListener): Dialog =
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, listenerNegative)
                    .setPositiveButton(android.R.string.ok, listenerPositive)
                    .create()
}
