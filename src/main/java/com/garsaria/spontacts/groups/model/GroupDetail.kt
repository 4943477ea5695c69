/*
 * Carries a group's full details across Android Parcel boundaries, adding a participation flag, an
 * optional creator id and member avatar strings to the summary fields. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, with the category's own
 * parcel code running in the middle of the stream.
 */
package com.garsaria.spontacts.groups.model

import android.os.Parcel
import android.os.Parcelable
import com.garsaria.spontacts.groups.categories.Category

data class GroupDetail(
    val id: Int,
    val title: String,
    val description: String,
    val category: Category,
    val location: String,
    val memberCount: Int,
    val participating: Boolean = false,
    val creatorId: Int?,
    val memberAvatars: List<String>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        category.writeToParcel(parcel, 0)
        parcel.writeString(location)
        parcel.writeInt(memberCount)
        parcel.writeInt(if (participating) 1 else 0)
        // A nullable Int is written as a presence flag, then the value. Null becomes a single 0,
        // and creator 7 becomes 1 then 7.
        if (creatorId != null) {
            parcel.writeInt(1)
            parcel.writeInt(creatorId)
        }
        else parcel.writeInt(0)
        parcel.writeStringList(memberAvatars)
    }

    companion object CREATOR : Parcelable.Creator<GroupDetail> {
        override fun createFromParcel(parcel: Parcel): GroupDetail {
            // Reads each field in exactly the order writeToParcel wrote it, so any change on one
            // side must be mirrored here.
            return GroupDetail(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                Category.CREATOR.createFromParcel(parcel) as Category,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<GroupDetail?> {
            return arrayOfNulls(size)
        }
    }
}
