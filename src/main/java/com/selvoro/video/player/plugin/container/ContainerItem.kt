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

    var score: Int? = null

    //Optional fields
    var trackingId: String? = null
    var mediaType: String? = null
    var contentId: String? = null

    //Mutation fields
    var autoplay: Boolean = false
    var muted: Boolean = false
    var fullscreen: Boolean = false
    var casted: Boolean = false

    var player: MediaResource? = null
    var startPosition: Int = Int.MIN_VALUE
    var secondsWatched: Int = Int.MIN_VALUE
    var bucketIndex: Int = Int.MIN_VALUE

    val channelId: String? by lazy {
        this.player?.cdnName
    }

    private constructor(source: Parcel) : this(
            Int.readFromParcel(source))

    val isLive get() = "Live".equals(mediaType)

    val isFullscreen get() = fullscreen

    private fun <Video : ContainerItem> readFromParcel(parcel: Parcel): Video {
        autoplay = Boolean.readFromParcel(parcel)
        muted = Boolean.readFromParcel(parcel)
        fullscreen = Boolean.readFromParcel(parcel)
        casted = Boolean.readFromParcel(parcel)

        startPosition = Int.readFromParcel(parcel)
        secondsWatched = Int.readFromParcel(parcel)
        bucketIndex = Int.readFromParcel(parcel)

        score = Int.readNullableFromParcel(parcel)
        trackingId = String.readNullableFromParcel(parcel)

        title = String.readFromParcel(parcel)
        kind = String.readFromParcel(parcel)
        mediaType = String.readNullableFromParcel(parcel)
        contentId = String.readNullableFromParcel(parcel)

        program = String.readFromParcel(parcel)
        channel = String.readFromParcel(parcel)
        category = String.readFromParcel(parcel)

        createdAt = String.readFromParcel(parcel)
        exhibitedAt = String.readFromParcel(parcel)

        return this as Video
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        videoId.writeToParcel(dest)

        autoplay.writeToParcel(dest)
        muted.writeToParcel(dest)
        fullscreen.writeToParcel(dest)
        casted.writeToParcel(dest)

        startPosition.writeToParcel(dest)
        secondsWatched.writeToParcel(dest)
        bucketIndex.writeToParcel(dest)

        score.writeNullableToParcel(dest)
        trackingId.writeNullableToParcel(dest)

        title.writeToParcel(dest)
        kind.writeToParcel(dest)
        mediaType.writeNullableToParcel(dest)
        contentId.writeNullableToParcel(dest)

        program.writeToParcel(dest)
        channel.writeToParcel(dest)
        category.writeToParcel(dest)

        createdAt.writeToParcel(dest)
        exhibitedAt.writeToParcel(dest)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<ContainerItem> {
            override fun createFromParcel(source: Parcel): ContainerItem = ContainerItem(source).readFromParcel(source)

            override fun newArray(size: Int): Array<ContainerItem?> = arrayOfNulls(size)
        }
    }
}
