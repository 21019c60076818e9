/*
 * Shared string constants: support contact values, a country code, database field names, and, in
 * PrefsKeys, the preferences file name and the keys used by SharedPreferenceUtil and
 * SharedPrefsData.
 */
package com.selrabex.together.ui.utils

object Constants {
    // App Settings Constants
    const val SUPPORT_NUMBER = "+910000000000"
    const val SUPPORT_EMAIL = "support@mail.example"

    const val COUNTRY_CODE = "+91"

    // Database Constants
    const val USERS = "users"
    const val UUID = "uuid"
    const val DEVICE_NAME = "deviceName"

    const val VIDEO_DATA = "videoData"
    const val VIDEO_ID = "videoID"
    const val VIDEO_URL = "videoUrl"
    const val CATEGORY = "category"
    const val LABEL = "label"
    const val IMAGE_URL = "imageUrl"

    // Shared Preference Constants
    object PrefsKeys {
        const val LOGIN_STATUS = "LOGIN_STATUS"
        /**
         * Renaming this opens a different, empty preferences file.
         */
        const val PREFS_NAME = "PREFS_GROW_TO_GETHER"
        const val USER_DATA = "USER_DATA"
        const val PRIVACY_POLICY_ACCEPTED = "PRIVACY_POLICY_ACCEPTED"
    }
}
