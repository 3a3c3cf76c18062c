package kr.co.belrato.waug.extensions.utils

import kr.co.belrato.waug.util.Util

/** The YouTube video id of this link ([Util.getYoutubeVideoId]); null when it carries none. */
fun String.getYoutubeVideoId(): String? = Util.getYoutubeVideoId(this)
