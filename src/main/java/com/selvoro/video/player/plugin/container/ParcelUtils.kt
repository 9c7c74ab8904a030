/*
 * Extension helpers that store a nullable int or string in a parcel as an int flag: 1 followed by
 * the value, or a lone 0. Booleans are stored as 1 or 0. The companion readers and writeToParcel
 * extensions forward to these, so each read must match the writer used, in the same order.
 */
package com.selvoro.video.player.plugin.container

import android.os.Parcel

/**
 * For null only one int is written, and for 7 it writes 1 then 7, so the matching readNullableInt
 * consumes exactly what was written.
 */
fun Parcel.writeNullableInt(integer: Int?) = integer?.let {
    this.writeInt(1)
    this.writeInt(it)
} ?: run {
    this.writeInt(0)
}

fun Parcel.writeNullableString(s: String?) = s?.let {
    this.writeInt(1)
    this.writeString(it)
} ?: run {
    this.writeInt(0)
}

fun Parcel.writeBoolean(b: Boolean) = this.writeInt(if (b) 1 else 0)

fun Parcel.readBoolean(): Boolean = this.readInt() == 1

fun Parcel.readNullableString(): String? = if (this.readInt() == 1) this.readString() else null

fun Parcel.readNullableInt(): Int? = if (this.readInt() == 1) this.readInt() else null

fun Int.Companion.readFromParcel(parcel: Parcel): Int = parcel.readInt()

fun Boolean.Companion.readFromParcel(parcel: Parcel): Boolean = parcel.readBoolean()

fun String.Companion.readFromParcel(parcel: Parcel): String = parcel.readString()!!

fun Int.Companion.readNullableFromParcel(parcel: Parcel): Int? = parcel.readNullableInt()

fun String.Companion.readNullableFromParcel(parcel: Parcel): String? = parcel.readNullableString()

fun Int.writeToParcel(parcel: Parcel) = parcel.writeInt(this)

fun Boolean.writeToParcel(parcel: Parcel) = parcel.writeBoolean(this)

fun String.writeToParcel(parcel: Parcel) = parcel.writeString(this)

fun Int?.writeNullableToParcel(parcel: Parcel) = parcel.writeNullableInt(this)

fun String?.writeNullableToParcel(parcel: Parcel) = parcel.writeNullableString(this)
