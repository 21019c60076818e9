package com.selrabex.together.ui.utils.firebase

import android.app.Activity
import android.util.Log
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.selrabex.together.ui.utils.Constants
import com.selrabex.together.ui.utils.extensions.safeLet
import java.util.concurrent.TimeUnit

class FirebaseAuthController(var activity: Activity?, var firebaseAuthListener: FirebaseAuthListener?) {

    private val TAG = "Mobile Auth"

    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    private var verificationId: String? = null
    private var TIME_OUT = 60L

    private var auth: FirebaseAuth?

    init {
        auth = Firebase.auth
    }

    private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? =
        object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(TAG, "onVerificationCompleted:$credential")
                // An auto-verified credential signs in directly, so onCodeSent may never reach the
                // listener in this flow.
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.

                firebaseAuthListener?.onVerificationFailed(e)
            }

            override fun onCodeSent(
                id: String,
                token: PhoneAuthProvider.ForceResendingToken,
            ) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                // Save verification ID and resending token so we can use them later
                verificationId = id
                // Both values are kept from the most recent send; a later code check or resend
                // uses whichever arrived last.
                resendToken = token
                firebaseAuthListener?.onCodeSent()
            }
        }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // With no activity, sign-in is skipped entirely and the listener hears nothing.
        activity?.let { mActivity ->
            auth?.signInWithCredential(credential)
                ?.addOnCompleteListener(mActivity){ task ->
                    if (task.isSuccessful) {
                        // Sign in success, pass the signed-in user to the listener
                        firebaseAuthListener?.onVerificationDone(user = task.result?.user)
                    } else {
                        // Sign in failed
                        Log.w(TAG, "signInWithCredential:failure", task.exception)
                        if (task.exception is FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            firebaseAuthListener?.onInvalidCode()
                        } else {
                            firebaseAuthListener?.onVerificationFailed(
                                task.exception as? FirebaseException ?: FirebaseException(task.exception.toString())
                            )
                        }
                    }
                }
        }

    }

    fun verifyPhoneNumber(mobileNumber: String) {

        // Nothing is requested if the activity is null, and the listener is not told.
        safeLet(auth, callbacks, activity) { auth, callbacks, activity ->

            val options = PhoneAuthOptions.newBuilder(auth).setPhoneNumber("${Constants.COUNTRY_CODE}$mobileNumber") // Phone number to verify
                .setTimeout(TIME_OUT, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(activity) // (optional) Activity for callback binding
                // If no activity is passed, reCAPTCHA verification can not be used.
                .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
                .build()
            PhoneAuthProvider.verifyPhoneNumber(options)
        }

    }

    /**
     * Before onCodeSent has stored an ID this does nothing, so a code entered too early is dropped
     * silently.
     */
    fun verifyPhoneNumberWithCode(code: String) {
        verificationId?.let {
            val credential = PhoneAuthProvider.getCredential(it, code)
            signInWithPhoneAuthCredential(credential)
        }
    }

    fun resendVerificationCode(phoneNumber: String) {
        // Without a token from an earlier onCodeSent, no resend is made.
        safeLet(auth, callbacks, activity, resendToken) { auth, callbacks, activity, resToken ->
            val optionsBuilder =
                PhoneAuthOptions.newBuilder(auth).setPhoneNumber("${Constants.COUNTRY_CODE}$phoneNumber").setTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .setActivity(activity).setCallbacks(callbacks)

            optionsBuilder.setForceResendingToken(resToken)
            PhoneAuthProvider.verifyPhoneNumber(optionsBuilder.build())
        }

    }
}
