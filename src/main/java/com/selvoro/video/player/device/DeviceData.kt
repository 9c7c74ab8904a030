/*
 * Computes a device identifier and a display name once, when the object is first accessed, and
 * then keeps both as fixed values.
 */
package com.selvoro.video.player.device

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import android.support.annotation.Keep

import io.clappr.player.base.BaseObject

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils

@Keep
object DeviceData {
    /**
     * Set during object initialization, so the first access to DeviceData throws if
     * BaseObject.context is still null.
     */
    val udid : String = deviceId()
    val suggestedName : String = deviceName()

    private fun deviceId(): String {
        val context = BaseObject.context ?: throw IllegalStateException("Context should be initialized prior to getting DeviceData")

        @SuppressLint("HardwareIds")
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val manufacturerModel = Build.MANUFACTURER + Build.MODEL

        // Takes the MD5 of the Android ID followed by manufacturer and model, then hex-encodes it
        // into a 32-character lowercase string.
        return String(Hex.encodeHex(DigestUtils.md5("${androidId}${manufacturerModel}".toByteArray())))
    }

    private fun deviceName() : String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // For example, manufacturer acme with model acme X1 gives Acme X1, and model X1 gives Acme
        // X1; the prefix check is case-sensitive.
        return (if (model.startsWith(manufacturer)) model else "$manufacturer $model").capitalize()
    }


}
