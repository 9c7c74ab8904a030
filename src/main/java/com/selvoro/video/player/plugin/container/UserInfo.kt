/*
 * Parcelable user record with a required id and an optional nickname. The id is written as a plain
 * string and the nickname with the flag-prefixed nullable encoding. CREATOR reads them back in the
 * same order: the id through the private parcel constructor, then the nickname.
 */
package com.selvoro.video.player.plugin.container

import android.os.Parcel
import android.os.Parcelable

class UserInfo : Parcelable {
    val userId: String
    var nickname: String? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(source: Parcel): UserInfo = UserInfo(source).apply {
                nickname = source.readNullableString()
            }

            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }
    }

    private constructor(source: Parcel) : this(source.readString())

    constructor(userId: String) {
        this.userId = userId
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeNullableString(nickname)
    }
}
