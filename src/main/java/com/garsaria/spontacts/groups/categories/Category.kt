/*
 * Holds a category's id and title and writes both into a Parcel, so it can be passed between
 * Android components; CREATOR rebuilds it from that Parcel.
 */
package com.garsaria.spontacts.groups.categories

import android.os.Parcel
import android.os.Parcelable

data class Category(val id: Int, val title: String): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
    }

    override fun toString() = title

    data class Response(val items: List<Category>)

    class Creator : Parcelable.Creator<Category> {
        /**
         * Reads the fields in the order writeToParcel wrote them; a null title throws.
         */
        override fun createFromParcel(parcel: Parcel) = Category(parcel.readInt(), parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<Category>(size)
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
