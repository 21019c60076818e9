/*
 * Callbacks through which FirebaseAuthController reports sign-in success, verification failure, a
 * sent code or a rejected code.
 */
package com.selrabex.together.ui.utils.firebase

import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseUser

interface FirebaseAuthListener {
    /**
     * Callers name user explicitly because isForEmailLogin comes first and defaults to false.
     */
    fun onVerificationDone(isForEmailLogin: Boolean? = false, user: FirebaseUser?)
    fun onVerificationFailed(e: FirebaseException)
    fun onCodeSent()
    fun onInvalidCode()
}
