// Stand-in for Firebase Authentication's phone sign-in, which no registry here serves: a sign-in
// service is not rebuilt. It keeps its users in memory; listeners run on the main thread.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {

    /**
     * Kept only in memory, so it is null after a restart, unlike Firebase, which keeps the
     * signed-in user.
     */
    var currentUser: FirebaseUser? = null
        private set

    /** Phone numbers whose accounts an administrator has disabled. */
    private val disabledNumbers = HashSet<String>()

    fun signOut() {
        currentUser = null
    }

    /**
     * Signs in the number of the verification when the credential carries the code sent for it and
     * the account is enabled.
     */
    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> = later {
        val number = PhoneAuthProvider.numberFor(credential)
            ?: throw FirebaseAuthInvalidCredentialsException("The SMS verification code is invalid.")
        if (isDisabled(number)) throw FirebaseAuthInvalidUserException("The user account has been disabled by an administrator.")
        FirebaseUser(number).also { currentUser = it }.let { AuthResult(it) }
    }

    /** What an administrator does in the console: the account's next reload() and sign-in fail. */
    fun disableUser(phoneNumber: String) {
        disabledNumbers.add(phoneNumber)
    }

    internal fun isDisabled(phoneNumber: String) = phoneNumber in disabledNumbers

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance

        /** Completes a task with the block's result, or its exception, later on the main thread. */
        internal fun <T> later(block: () -> T): Task<T> {
            val source = TaskCompletionSource<T>()
            Handler(Looper.getMainLooper()).post {
                try {
                    source.setResult(block())
                } catch (e: FirebaseException) {
                    source.setException(e)
                }
            }
            return source.task
        }
    }
}

class FirebaseUser internal constructor(val phoneNumber: String) {

    /** Phone accounts have no e-mail address. */
    val email: String? = null

    fun reload(): Task<Void?> = FirebaseAuth.later {
        if (FirebaseAuth.getInstance().isDisabled(phoneNumber)) {
            throw FirebaseAuthInvalidUserException("The user account has been disabled by an administrator.")
        }
        null
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

class FirebaseAuthInvalidUserException(message: String) : FirebaseException(message)
