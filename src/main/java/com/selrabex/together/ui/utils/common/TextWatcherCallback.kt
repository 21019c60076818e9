package com.selrabex.together.ui.utils.common

/**
 * Receives the current text on every change, so implementations should be cheap.
 */
interface TextWatcherCallback {
    /**
     * This method is called every time the text in TextField is changed.
     *
     * @param text
     */
    fun onTextChanged(text: String)
}
