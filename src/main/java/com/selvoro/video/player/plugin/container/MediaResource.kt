/*
 * Plain mutable holder for one resource id plus optional delivery details and two flags that
 * default to false; it has no parcel support.
 */
package com.selvoro.video.player.plugin.container

class MediaResource(val resourceId: String) {
    var licenseUrl: String? = null
    var thumbsUrl: String? = null
    var cdnName: String? = null
    var thumbnailUrl: String? = null
    var isOffline: Boolean = false
    var audioTrack: String? = null
    var hashKey: String? = null
    var isHashRequired: Boolean = false
    var baseUrl: String? = null
}
