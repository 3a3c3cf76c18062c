/*
 * Maps snake_case JSON keys through Gson to a light-mode flag, an optional message, a target URL
 * and an image URL.
 */
package kr.co.belrato.waug.model.renew.main

import com.google.gson.annotations.SerializedName

class WaugDayModel {

    /**
     * 라이트 모드 여부
     */
    @SerializedName("is_light_mode")
    var isLightMode: Int = 0

    /**
     * The only nullable field; it stays null when the key is absent.
     */
    var message: String? = null

    /**
     * 이벤트 타겟페이지 URL
     */
    @SerializedName("target_url")
    var targetUrl: String = ""

    /**
     * 이미지 url
     */
    @SerializedName("image_url")
    var imageUrl: String = ""

}
