package com.selrabex.together.ui.utils.common

import android.text.Editable

/**
 * Hands the field's whole current text to the callback after every change.
 */
class TextWatcher(private val callback: TextWatcherCallback) : android.text.TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable arrives as an empty string, so the callback never gets null.
        callback.onTextChanged(s?.toString() ?: "")
    }
}
