/*
 * Extension helpers for EditText: one wraps a callback in a text watcher that runs after each
 * change, two detach and reattach that watcher, and one reports Delete key presses. The watcher
 * lives in one top-level variable shared by every EditText, so afterTextChanged must run before
 * addTextWatcher or removeTextWatcher. Each new afterTextChanged call replaces the stored watcher.
 */
package com.torsarix.experience.common.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

lateinit var textWatcher: TextWatcher

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
  textWatcher = object : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
      afterTextChanged.invoke(editable.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
  }
  this.addTextChangedListener(textWatcher)
}

fun EditText.addTextWatcher() {
  this.addTextChangedListener(textWatcher)
  // Moves the cursor to the end of the current text after reattaching.
  this.setSelection(this.text.length)
}

fun EditText.removeTextWatcher() {
  this.removeTextChangedListener(textWatcher)
}

/**
 * Extension function to set on key press Del
 */
fun EditText.onKeyDelPressed(onKeyDelPressed: () -> Unit) {
  this.setOnKeyListener(object : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
      return when {
        keyCode == KeyEvent.KEYCODE_DEL -> {
          // Only ACTION_DOWN fires the callback, so one press calls it once rather than again on
          // release.
          when (event!!.action) {
            KeyEvent.ACTION_DOWN -> {
              onKeyDelPressed()
            }
          }
          // Returning false leaves the event unconsumed, so the EditText still deletes the
          // character.
          false
        }
        else -> false
      }
    }
  })
}
