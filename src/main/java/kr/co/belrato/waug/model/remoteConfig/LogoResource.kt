/*
 * Describes a logo asset by its link and media type; Gson maps "image", "lottie" or "video" onto
 * Type, which defaults to Image.
 */
package kr.co.belrato.waug.model.remoteConfig

import com.google.gson.annotations.SerializedName

class LogoResource {
    // 리소스 타입
    enum class Type {
        @SerializedName("image")
        Image,

        @SerializedName("lottie")
        Lottie,

        @SerializedName("video")
        Video
    }

    var type = Type.Image

    // 리소스 URL
    var link = ""
}
