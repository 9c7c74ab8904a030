// Stand-in for Clappr Android (io.clappr.player.base): event names, option names, error codes and error info.
package io.clappr.player.base

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

enum class Event(val value: String) {
    READY("ready"), ERROR("error"), PLAYING("playing"), DID_COMPLETE("didComplete"), DID_PAUSE("didPause"),
    STALLED("stalled"), DID_STOP("didStop"), DID_SEEK("didSeek"), POSITION_UPDATE("positionUpdate"),
    WILL_PLAY("willPlay"), WILL_PAUSE("willPause"), WILL_SEEK("willSeek"), WILL_STOP("willStop"),
    REQUEST_FULLSCREEN("requestFullscreen"), EXIT_FULLSCREEN("exitFullscreen"),
    REQUEST_POSTER_UPDATE("requestPosterUpdate"), DID_UPDATE_POSTER("didUpdatePoster")
}

enum class InternalEvent(val value: String) {
    DID_CHANGE_ACTIVE_CONTAINER("didChangeActiveContainer"), DID_CHANGE_PLAYBACK("didChangePlayback"),
    DID_ENTER_FULLSCREEN("didEnterFullscreen"), DID_EXIT_FULLSCREEN("didExitFullscreen"),
    DID_LOAD_SOURCE("didLoadSource"), DID_UPDATE_OPTIONS("didUpdateOptions"), WILL_LOAD_SOURCE("willLoadSource")
}

enum class ClapprOption(val value: String) {
    START_AT("startAt")
}

object ErrorCode {
    const val UNKNOWN_ERROR = 0
    const val PLAYBACK_ERROR = 1
}

class ErrorInfo(val message: String, val code: Int, val extras: Bundle = Bundle()) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeInt(code)
        dest.writeBundle(extras)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorInfo> {
            override fun createFromParcel(source: Parcel) = ErrorInfo(source.readString()!!, source.readInt(), source.readBundle()!!)
            override fun newArray(size: Int) = arrayOfNulls<ErrorInfo>(size)
        }
    }
}
