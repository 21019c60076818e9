/*
 * Callback through which an OTP view reports a finished code; LoginActivity implements it.
 */
package com.selrabex.together.ui.login

interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String)
}
