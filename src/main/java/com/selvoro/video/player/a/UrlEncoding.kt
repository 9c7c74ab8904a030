package com.selvoro.video.player.a

import java.net.URLEncoder

fun String.encode(): String = URLEncoder.encode(this, "utf-8")
