/*
 * Holds a category's id, image URL and label, and lets it pass between Android components as a
 * Parcelable.
 */
package com.selrabex.together.data.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryModel(
    val categoryId: String?,
    val imageUrl: String?,
    val label: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel, because a Parcel is read
        // by position.
        parcel.writeString(categoryId)
        parcel.writeString(imageUrl)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<CategoryModel>(size)
    }
}
