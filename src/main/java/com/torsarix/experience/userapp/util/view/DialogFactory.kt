/*
 * Builds AlertDialog and ProgressDialog instances; only showSimpleOkErrorDialog shows its dialog,
 * and the other methods return theirs for the caller to show. Each overload that takes string
 * resources resolves them with getString and delegates to its String version.
 */
package com.torsarix.experience.userapp.util.view

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog

object DialogFactory {

    /**
     * A null context skips building and showing any dialog. The OK button has no listener, so
     * clicking it just dismisses the dialog.
     */
    fun showSimpleOkErrorDialog(context: Context?, title: String, message: String) {
        context?.let { AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .create()
        }?.show()
    }

    fun createGenericErrorDialog(context: Context, title: String, message: String): Dialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    /**
     * Both resources are resolved first, so an invalid ID throws before any dialog is built.
     */
    fun createGenericErrorDialog(context: Context, @StringRes titleResource: Int, @StringRes messageResource: Int): Dialog {
        val title = context.getString(titleResource)
        val message = context.getString(messageResource)
        return createGenericErrorDialog(context, title, message)
    }

    /**
     * The dialog is returned unshown and has only its message set.
     */
    fun createProgressDialog(context: Context, message: String): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage(message)
        return dialog
    }

    fun createProgressDialog(context: Context, @StringRes messageResource: Int): ProgressDialog {
        val message = context.getString(messageResource)
        return createProgressDialog(context, message)
    }

    /**
     * A null listenerNegative leaves Cancel with no action beyond dismissing the dialog.
     */
    fun createSimpleTwoButtonsDialog(context: Context, title: String, message: String,
                                     listenerNegative: DialogInterface.OnClickListener?, listenerPositive: DialogInterface.OnClickListener): Dialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, listenerNegative)
                .setPositiveButton(android.R.string.ok, listenerPositive)
                .create()
    }

    /**
     * Same as createSimpleTwoButtonsDialog, except the positive button is labelled with the
     * platform yes string instead of ok.
     */
    fun createSimpleTwoButtonsDialogWithYes(context: Context, title: String, message: String,
                                     listenerNegative: DialogInterface.OnClickListener?, listenerPositive: DialogInterface.OnClickListener): Dialog {
        return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, listenerNegative)
                .setPositiveButton(android.R.string.yes, listenerPositive)
                .create()
    }
}
