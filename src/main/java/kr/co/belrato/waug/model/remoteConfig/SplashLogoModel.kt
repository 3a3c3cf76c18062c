/*
 * Splash logo settings: version code, background color text and resource list. getBackgroundColor
 * parses the color and falls back to white if the text is malformed.
 */
package kr.co.belrato.waug.model.remoteConfig

import android.graphics.Color

open class SplashLogoModel {
    // 버전 코드
    var versionCode = -1L

    // 배경 색
    var background = "#ffffff"

    // 리소스 목록
    val resources = ArrayList<LogoResource>()

    fun getBackgroundColor(): Int {
        return try {
            Color.parseColor(background)
        } catch (e: Exception) {
            Color.WHITE
        }
    }
}
