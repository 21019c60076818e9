// Stand-in for Firebase Authentication's phone verification (see FirebaseAuth.kt): instead of an
// SMS, each code lands in smsInbox, the phone's inbox, where a run or a test reads it.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

object PhoneAuthProvider {

    /** The last code sent to each phone number. */
    val smsInbox = HashMap<String, String>()

    /** Verification id → the number and the code sent for it. */
    private val verifications = HashMap<String, Pair<String, String>>()
    private val random = SecureRandom()

    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val number = options.phoneNumber
        val callbacks = options.callbacks
        val main = Handler(Looper.getMainLooper())
        if (number == null || !number.matches(Regex("\\+[0-9]+"))) {
            main.post {
                callbacks?.onVerificationFailed(
                    FirebaseAuthInvalidCredentialsException("The format of the phone number is invalid.")
                )
            }
            return
        }
        val code = String.format("%06d", random.nextInt(1_000_000))
        val verificationId = UUID.randomUUID().toString()
        verifications[verificationId] = Pair(number, code)
        smsInbox[number] = code
        // onVerificationCompleted is never called here, unlike Firebase, which calls it on instant
        // verification or auto-retrieval.
        main.post { callbacks?.onCodeSent(verificationId, ForceResendingToken()) }
    }

    fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

    /** The number that the credential verifies, or null when its code is not the one sent. */
    internal fun numberFor(credential: PhoneAuthCredential): String? =
        verifications[credential.verificationId]?.takeIf { it.second == credential.smsCode }?.first

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()
}

class PhoneAuthCredential internal constructor(val verificationId: String, val smsCode: String)

class PhoneAuthOptions private constructor(
    val phoneNumber: String?,
    val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?
) {
    class Builder internal constructor() {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        /** No SMS is read automatically here, so there is nothing to time out. */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        fun setActivity(activity: Activity) = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) =
            apply { this.callbacks = callbacks }

        /** Every request sends a fresh code, so a resend needs nothing more from the token. */
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) = this

        fun build() = PhoneAuthOptions(phoneNumber, callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}
