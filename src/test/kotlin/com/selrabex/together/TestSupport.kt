package com.selrabex.together

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs what is due on the main thread, after the given time has passed. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * setup() takes the activity through create, start, resume and visible. The idle afterwards runs
 * work posted during those steps.
 */
inline fun <reified T : Activity> launch(intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(T::class.java, intent).setup().also { idle() }

fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/**
 * The cast throws if the latest dialog is not an AlertDialog.
 */
fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

/**
 * The !! throws when the dialog has no message view.
 */
val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Signs the number in through the phone sign-in, reading the code from the phone's inbox. */
fun signIn(phoneNumber: String) {
    val auth = FirebaseAuth.getInstance()
    val options = PhoneAuthOptions.newBuilder(auth).setPhoneNumber(phoneNumber)
        .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Left empty, so sign-in happens only through onCodeSent.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
            // A failed verification is rethrown, so the calling test fails.
            override fun onVerificationFailed(e: FirebaseException) = throw e
            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                // Signs in with the code waiting in smsInbox. The !! throws if no code was sent to
                // this number.
                auth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, PhoneAuthProvider.smsInbox[phoneNumber]!!))
            }
        }).build()
    PhoneAuthProvider.verifyPhoneNumber(options)
    idle()
}

/** Presses one of the alert's buttons; the dialog hands the click on through the main looper. */
fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    idle()
}
