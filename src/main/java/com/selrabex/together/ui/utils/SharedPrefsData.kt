/*
 * Typed accessors for three preference entries: login status and privacy acceptance as booleans,
 * false until written, and user data as a JSON string. The getters read on every access, so they
 * see the latest write.
 */
package com.selrabex.together.ui.utils

import com.selrabex.together.data.model.UserModel

object SharedPrefsData {
    val isLogin: Boolean
        get() = SharedPreferenceUtil.read(Constants.PrefsKeys.LOGIN_STATUS)

    fun setLoginStatus(loginStatus: Boolean) =
        SharedPreferenceUtil.write(
            Constants.PrefsKeys.LOGIN_STATUS, loginStatus
        )

    val isPrivacyPolicyAccepted: Boolean
        get() = SharedPreferenceUtil.read(Constants.PrefsKeys.PRIVACY_POLICY_ACCEPTED)

    fun setPrivacyPolicyStatus(isPrivacyAccepted: Boolean) =
        SharedPreferenceUtil.write(
            Constants.PrefsKeys.PRIVACY_POLICY_ACCEPTED, isPrivacyAccepted
        )

    val userData: String?
        get() = SharedPreferenceUtil.read(
            Constants.PrefsKeys.USER_DATA, ""
        )

    /**
     * Stores the UserModel as JSON text serialized by Gson.
     */
    fun setUserData(
        userModel: UserModel
    ) =
        SharedPreferenceUtil.write(
            Constants.PrefsKeys.USER_DATA, AppUtil.jsonFromModel(userModel).toString()
        )
}
