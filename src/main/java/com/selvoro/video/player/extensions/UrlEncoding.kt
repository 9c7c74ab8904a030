/*
 * Encodes text in UTF-8 form encoding, which turns spaces into plus signs.
 */
package com.selvoro.video.player.extensions

import java.net.URLEncoder

fun String.encode(): String = URLEncoder.encode(this, "utf-8")
