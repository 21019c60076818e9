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

    object UserStatus {
        const val NOT_REGISTERED = 0
        const val CAN_LOGIN = 1
        const val FIRE_STORE_EXCEPTION = 2
        const val ANOTHER_DEVICE = 3

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(NOT_REGISTERED, CAN_LOGIN, FIRE_STORE_EXCEPTION, ANOTHER_DEVICE)
        annotation class UserStatus
    }

    fun getCategories(unit: (ArrayList<CategoryModel>) -> Unit) {
        val fi = FirebaseFirestore.getInstance()
        val categories = ArrayList<CategoryModel>()
        fi.collection(Constants.CATEGORY).get().addOnSuccessListener { data ->
            for (d in data) {
                val id = d.id
                val image = d.get(Constants.IMAGE_URL).toString()
                val name = d.get(Constants.LABEL).toString()
                val categoryModel = CategoryModel(id, image, name)
                categories.add(categoryModel)
            }
            unit(categories)
        }.addOnFailureListener { unit(categories) }
    }

    fun getVideoList(categoryId: String, unit: (ArrayList<VideoListModel>) -> Unit) {
        val fi = FirebaseFirestore.getInstance()
        val videoList = ArrayList<VideoListModel>()
        fi.collection(categoryId).get().addOnSuccessListener { data ->
            for (d in data) {
                val videoListModel = VideoListModel(
                    d.get(Constants.IMAGE_URL).toString(),
                    d.get(Constants.VIDEO_URL).toString()
                )
                videoList.add(videoListModel)
            }
            unit(videoList)
        }.addOnFailureListener { unit(videoList) }
    }

    fun getUserStatus(
        context: Context,
        mobileNumber: String,
        userStatus: (Pair<Int, String>) -> Unit
    ) {
        val fi = FirebaseFirestore.getInstance()
        val document: DocumentReference = fi.collection(Constants.USERS).document(mobileNumber)
        document.get().addOnCompleteListener {
            if (it.isSuccessful) {
                val result = it.result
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
                            val deviceName = result.get(Constants.DEVICE_NAME).toString()
                            Pair(UserStatus.ANOTHER_DEVICE, deviceName)
                        }
                    )
                } else {
                    userStatus(Pair(UserStatus.NOT_REGISTERED, ""))
                }
            } else {
                userStatus(Pair(UserStatus.FIRE_STORE_EXCEPTION, ""))
            }
        }
    }

    fun setUserData(userModel: UserModel?, unit: (Boolean) -> Unit) {
        val fi = FirebaseFirestore.getInstance()
        userModel?.let {
            fi.collection(Constants.USERS).document(userModel.userId ?: "")
                .set(userModel).addOnSuccessListener {
                    unit(true)
                }.addOnFailureListener {
                    // if something unexpected happen
                    // then also we are
                    // proceeding if user can login
                    unit(true)
                }
        }
    }

    fun isUserDisabled(unit: (Boolean) -> Unit) {
        val firebaseUser = Firebase.auth.currentUser
        // if firebase user is null
        // that means user is disabled
        if (firebaseUser?.reload()?.addOnSuccessListener {
                unit(false)
            }?.addOnFailureListener {
                if (it is FirebaseAuthInvalidUserException) {
                    unit(true)
                    AppUtil.logD("USER", "user doesn't exist anymore")
                } else {
                    unit(false)
                }
            } == null) {
            unit(true)
            return
        }
    }

}
