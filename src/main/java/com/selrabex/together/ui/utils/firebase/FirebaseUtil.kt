/*
 * Wraps Firestore and Firebase Auth calls in callback-style functions for categories, videos,
 * login status and account state. Each function starts an asynchronous request and reports only
 * through its callback from the task listeners, so nothing is ready when the function returns. The
 * category and video reads hand back the list built so far, which is empty on failure. The login
 * check compares the device id stored in the user's document with this device's id and returns a
 * status code paired with a device name.
 */
package com.selrabex.together.ui.utils.firebase

import android.content.Context
import androidx.annotation.IntDef
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.data.model.UserModel
import com.selrabex.together.data.model.VideoListModel
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.Constants
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object FirebaseUtil {
    private const val MAX_ATTEMPT = 1

    /**
     * Status codes for getUserStatus; the nested annotation lets lint restrict Int values to these
     * four, and SOURCE retention keeps it out of the compiled classes.
     */
    object UserStatus {
        const val NOT_REGISTERED = 0
        const val CAN_LOGIN = 1
        const val FIRE_STORE_EXCEPTION = 2
        const val ANOTHER_DEVICE = 3

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(NOT_REGISTERED, CAN_LOGIN, FIRE_STORE_EXCEPTION, ANOTHER_DEVICE)
        annotation class UserStatus
    }

    fun getCategories(callback: (ArrayList<CategoryModel>) -> Unit) {
        val firestore = FirebaseFirestore.getInstance()
        val categories = ArrayList<CategoryModel>()
        // On failure the callback still runs, with the empty list, so callers need not wait on a
        // second path.
        firestore.collection(Constants.CATEGORY).get().addOnSuccessListener { data ->
            for (document in data) {
                val id = document.id
                // get returns Any?, and Kotlin's toString on null gives the text "null", so a
                // missing field becomes that string.
                val image = document.get(Constants.IMAGE_URL).toString()
                val name = document.get(Constants.LABEL).toString()
                val categoryModel = CategoryModel(id, image, name)
                categories.add(categoryModel)
            }
            callback(categories)
        }.addOnFailureListener { callback(categories) }
    }

    fun getVideoList(categoryId: String, callback: (ArrayList<VideoListModel>) -> Unit) {
        val firestore = FirebaseFirestore.getInstance()
        val videoList = ArrayList<VideoListModel>()
        // The category id itself is the collection name holding that category's videos.
        firestore.collection(categoryId).get().addOnSuccessListener { data ->
            for (document in data) {
                val videoListModel = VideoListModel(
                    document.get(Constants.IMAGE_URL).toString(),
                    document.get(Constants.VIDEO_URL).toString()
                )
                videoList.add(videoListModel)
            }
            callback(videoList)
        }.addOnFailureListener { callback(videoList) }
    }

    fun getUserStatus(
        context: Context,
        mobileNumber: String,
        userStatus: (Pair<Int, String>) -> Unit
    ) {
        val firestore = FirebaseFirestore.getInstance()
        // The mobile number is the document id, so one user document exists per number.
        val document: DocumentReference = firestore.collection(Constants.USERS).document(mobileNumber)
        document.get().addOnCompleteListener {
            if (it.isSuccessful) {
                val result = it.result
                // A successful read of a missing document means no account exists for this number.
                if (result != null && result.exists()) {
                    // no device bound yet, so the user may log in
                    val deviceId = result.get(Constants.UUID) ?: run {
                        userStatus(Pair(UserStatus.CAN_LOGIN, ""))
                        return@addOnCompleteListener
                    }
                    userStatus(
                        if (deviceId == AppUtil.getDeviceID(context)) {
                            Pair(UserStatus.CAN_LOGIN, "")
                        } else {
                            // The other device's name goes back with ANOTHER_DEVICE, for example
                            // to show where the account is in use.
                            val deviceName = result.get(Constants.DEVICE_NAME).toString()
                            Pair(UserStatus.ANOTHER_DEVICE, deviceName)
                        }
                    )
                } else {
                    userStatus(Pair(UserStatus.NOT_REGISTERED, ""))
                }
            } else {
                // Any failed read, such as a network error, is reported as FIRE_STORE_EXCEPTION
                // rather than NOT_REGISTERED.
                userStatus(Pair(UserStatus.FIRE_STORE_EXCEPTION, ""))
            }
        }
    }

    fun setUserData(userModel: UserModel?, callback: (Boolean) -> Unit) {
        val firestore = FirebaseFirestore.getInstance()
        // When userModel is null nothing is written and the callback never runs.
        userModel?.let {
            firestore.collection(Constants.USERS).document(userModel.userId ?: "")
                .set(userModel).addOnSuccessListener {
                    callback(true)
                }.addOnFailureListener {
                    // if something unexpected happen
                    // then also we are
                    // proceeding if user can login
                    callback(true)
                }
        }
    }

    fun isUserDisabled(callback: (Boolean) -> Unit) {
        val firebaseUser = Firebase.auth.currentUser
        // if firebase user is null
        // that means user is disabled
        if (firebaseUser?.reload()?.addOnSuccessListener {
                callback(false)
            }?.addOnFailureListener {
                // Only this exception marks the account as gone; other errors, such as offline
                // failures, report not disabled.
                if (it is FirebaseAuthInvalidUserException) {
                    callback(true)
                    AppUtil.logD("USER", "user doesn't exist anymore")
                } else {
                    callback(false)
                }
            } == null) {
            callback(true)
            return
        }
    }

}
