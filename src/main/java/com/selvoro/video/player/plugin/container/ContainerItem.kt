/*
 * Holds one video's metadata and playback flags and moves it between Android components as a
 * Parcelable. writeToParcel writes videoId first and then the other parceled fields in a fixed
 * order. CREATOR rebuilds the item by reading videoId in the private constructor and then calling
 * readFromParcel, which reads the remaining fields in that same order. Fields are set after
 * construction, and every lateinit string must be assigned before the item is written, or Kotlin
 * throws on access.
 */
package com.selvoro.video.player.plugin.container

import android.os.Parcel
import android.os.Parcelable

/**
 * Representation of a media data to be reported to the Container
 *
 * @property videoId A unique id by the video.
 */
class ContainerItem(val videoId: Int) : Parcelable {

    //Required fields
    lateinit var title: String
    lateinit var kind: String

    lateinit var program: String
    lateinit var channel: String
    lateinit var category: String

    lateinit var createdAt: String
    lateinit var exhibitedAt:String

    var serviceId: Int? = null

    //Optional fields
    var trackingId: String? = null
    var mediaType: String? = null
    var affiliateCode: String? = null

    //Mutation fields
    var autoplay: Boolean = false
    var muted: Boolean = false
    var isSubscriberOnly: Boolean = false
    var archived: Boolean = false

    var player: MediaResource? = null
    /**
     * Int.MIN_VALUE is the default until a value is set, and it is parceled as is.
     */
    var programId: Int = Int.MIN_VALUE
    var channelId: Int = Int.MIN_VALUE
    var duration: Int = Int.MIN_VALUE

    /**
     * Computed once, on first access, from the player's cdnName. Assigning player later does not
     * change it, and it stays null if player was null at that moment.
     */
    val queryTemplate: String? by lazy {
        this.player?.cdnName
    }

    private constructor(source: Parcel) : this(
            Int.readFromParcel(source))

    /**
     * The match is case-sensitive, so a null mediaType or "live" both give false.
     */
    val isLive get() = "Live".equals(mediaType)

    /**
     * Reads fields in exactly the order writeToParcel writes them after videoId, so changing
     * either side alone shifts every later value. player is not read, so a restored item has it
     * null.
     */
    private fun readFromParcel(parcel: Parcel): ContainerItem {
        autoplay = Boolean.readFromParcel(parcel)
        muted = Boolean.readFromParcel(parcel)
        isSubscriberOnly = Boolean.readFromParcel(parcel)
        archived = Boolean.readFromParcel(parcel)

        programId = Int.readFromParcel(parcel)
        channelId = Int.readFromParcel(parcel)
        duration = Int.readFromParcel(parcel)

        serviceId = Int.readNullableFromParcel(parcel)
        trackingId = String.readNullableFromParcel(parcel)

        title = String.readFromParcel(parcel)
        kind = String.readFromParcel(parcel)
        mediaType = String.readNullableFromParcel(parcel)
        affiliateCode = String.readNullableFromParcel(parcel)

        program = String.readFromParcel(parcel)
        channel = String.readFromParcel(parcel)
        category = String.readFromParcel(parcel)

        createdAt = String.readFromParcel(parcel)
        exhibitedAt = String.readFromParcel(parcel)

        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        videoId.writeToParcel(dest)

        autoplay.writeToParcel(dest)
        muted.writeToParcel(dest)
        isSubscriberOnly.writeToParcel(dest)
        archived.writeToParcel(dest)

        programId.writeToParcel(dest)
        channelId.writeToParcel(dest)
        duration.writeToParcel(dest)

        serviceId.writeNullableToParcel(dest)
        trackingId.writeNullableToParcel(dest)

        title.writeToParcel(dest)
        kind.writeToParcel(dest)
        mediaType.writeNullableToParcel(dest)
        affiliateCode.writeNullableToParcel(dest)

        program.writeToParcel(dest)
        channel.writeToParcel(dest)
        category.writeToParcel(dest)

        createdAt.writeToParcel(dest)
        exhibitedAt.writeToParcel(dest)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<ContainerItem> {
            // The constructor consumes videoId, so readFromParcel must run on the same parcel
            // right after it.
            override fun createFromParcel(source: Parcel): ContainerItem = ContainerItem(source).readFromParcel(source)

            override fun newArray(size: Int): Array<ContainerItem?> = arrayOfNulls(size)
        }
    }
}
