/*
 * Holds a user's uuid, device name and user id, and lets it pass between Android components as a
 * Parcelable.
 */
package com.selrabex.together.data.model

import android.os.Parcel
import android.os.Parcelable

data class UserModel(
    val uuid: String?,
    val deviceName: String?,
    val userId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in the same order createFromParcel reads them back; null strings are
        // written and read back as null.
        parcel.writeString(uuid)
        parcel.writeString(deviceName)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<UserModel>(size)
    }
}
