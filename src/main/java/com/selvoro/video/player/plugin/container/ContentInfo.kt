/*
 * Carries four optional text fields about a media item across Android parcels. writeToParcel and
 * fromParcel handle them in the same order: id, title, URL, type. Both use the flag-prefixed
 * nullable string encoding, so null fields survive the round trip.
 */
package com.selvoro.video.player.plugin.container

import android.os.Parcel
import android.os.Parcelable

class ContentInfo : Parcelable {
    var mediaId: String? = null
    var mediaTitle: String? = null
    var mediaUrl: String? = null
    var mediaType: String? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentInfo> =
            object : Parcelable.Creator<ContentInfo> {
                // There is no parcel constructor, so an empty instance is built and fromParcel
                // fills it in.
                override fun createFromParcel(source: Parcel): ContentInfo
                        = ContentInfo().fromParcel(source)
                override fun newArray(size: Int): Array<ContentInfo?> = arrayOfNulls(size)
            }
    }

    private fun fromParcel(source: Parcel): ContentInfo = this.apply {
        mediaId = source.readNullableString()
        mediaTitle = source.readNullableString()
        mediaUrl = source.readNullableString()
        mediaType = source.readNullableString()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNullableString(mediaId)
        dest.writeNullableString(mediaTitle)
        dest.writeNullableString(mediaUrl)
        dest.writeNullableString(mediaType)
    }
}
